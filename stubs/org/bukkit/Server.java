package org.bukkit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the game server: its players by lower-case name, worlds, scheduler, plug-ins, services and console. */
public class Server {
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, World> worlds = new HashMap<>();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final PluginManager pluginManager = new PluginManager();
    public final ServicesManager servicesManager = new ServicesManager();
    /** Where the console prints. */
    public Consumer<String> out = System.out::println;

    public PluginManager getPluginManager() { return pluginManager; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

    /** Advances the server by n ticks: the worlds' time of day moves on and due tasks run. */
    public void tick(long n) {
        for (long i = 0; i < n; i++) {
            for (World w : worlds.values()) w.setTime(w.getTime() + 1);
            scheduler.tick();
        }
    }
}
