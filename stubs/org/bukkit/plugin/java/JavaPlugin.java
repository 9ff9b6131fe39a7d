package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

/** Stand-in for the game server's plug-in base class: its data folder under plugins/, its config, logger and commands. */
public abstract class JavaPlugin {
    public final Map<String, Command> commands = new HashMap<>();
    private String pluginName;
    private File dataFolder;
    private YamlConfiguration config;
    private Logger logger;
    private boolean enabled;

    public void init(String name, File dataFolder) { this.pluginName = name; this.dataFolder = dataFolder; }
    public void onEnable() {}
    public void onDisable() {}
    public boolean isEnabled() { return enabled; }
    public Server getServer() { return Bukkit.server; }
    public File getDataFolder() { return dataFolder; }
    public Command getCommand(String name) { return commands.get(name); }

    /** Enabling or disabling calls onEnable or onDisable once for each change. */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    /** Log lines go to the console with their level and the plug-in's name. */
    public Logger getLogger() {
        if (logger != null) return logger;
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) { Bukkit.server.out.accept("[" + r.getLevel() + "] [" + pluginName + "] " + r.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        return logger;
    }

    /** Copies the jar's config.yml into the data folder when it is missing there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) { Files.copy(in, file.toPath()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** The data folder's config.yml, with the jar's copy as its defaults. */
    public YamlConfiguration getConfig() {
        if (config != null) return config;
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        YamlConfiguration defaults = new YamlConfiguration();
        try (Reader r = new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8)) { defaults.load(r); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        config.setDefaults(defaults);
        return config;
    }
}
