package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the game server's static access point: every call goes to the one running {@link Server}. */
public final class Bukkit {
    public static Server server;

    private Bukkit() {}

    public static BukkitScheduler getScheduler() { return server.scheduler; }
    public static Collection<Player> getOnlinePlayers() { return new ArrayList<>(server.players.values()); }
    public static Player getPlayer(String name) { return server.players.get(name.toLowerCase()); }
    public static World getWorld(String name) { return server.getWorld(name); }

    public static Player getPlayer(UUID id) {
        for (Player p : server.players.values()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    /** The online player itself, or a player the server knows only by id. */
    public static OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        if (online != null) return online;
        return new OfflinePlayer() {
            public UUID getUniqueId() { return id; }
            public String getName() { return null; }
            public boolean isOnline() { return false; }
        };
    }

    /** Every player and the console read the same line, so it is printed once. */
    public static void broadcastMessage(String message) { server.out.accept("[Broadcast] " + message); }

    public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }
}
