/*
 * Unlike Bukkit, this reads plugin.yml from the class path instead of from a jar.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the game server's plug-in manager: loads the plug-in plugin.yml names and hands each event to its handlers. */
public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler mark) {}

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public JavaPlugin getPlugin(String name) { return plugins.get(name); }
    public void addPlugin(String name, JavaPlugin plugin) { plugins.put(name, plugin); }
    public void enablePlugin(JavaPlugin plugin) { plugin.setEnabled(true); }
    public void disablePlugin(JavaPlugin plugin) { plugin.setEnabled(false); }

    /** Creates the main class that plugin.yml on the class path names, with its data folder and commands. */
    public JavaPlugin loadPlugin(File pluginsFolder) throws ReflectiveOperationException, IOException {
        Map<String, Object> description;
        try (InputStream in = PluginManager.class.getResourceAsStream("/plugin.yml")) { description = new Yaml().load(in); }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) plugin.commands.put((String) command, new Command((String) command));
        addPlugin(name, plugin);
        return plugin;
    }

    /** Each public method marked @EventHandler takes the events of its parameter's type, in priority order, unless it ignores cancelled ones. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods count, and handlers run even while their plug-in is disabled, unlike
        // Bukkit.
        for (Method m : listener.getClass().getMethods()) if (m.isAnnotationPresent(EventHandler.class)) { m.setAccessible(true); handlers.add(new Handler(listener, m, m.getAnnotation(EventHandler.class))); }
        handlers.sort(Comparator.comparing(h -> h.mark().priority()));
    }

    public void callEvent(Object event) {
        for (Handler h : handlers) {
            if (!h.method().getParameterTypes()[0].isInstance(event) || h.mark().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            // A handler's exception escapes here, where Bukkit logs it and keeps calling the rest.
            try { h.method().invoke(h.listener(), event); }
            catch (InvocationTargetException e) { throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause()); }
            catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }
}
