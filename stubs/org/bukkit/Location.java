package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the game server's position in a world. */
public class Location {
    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public void setY(double y) { this.y = y; }
    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }
    /**
     * Locations in different worlds are measured as if in one world, where Bukkit throws
     * IllegalArgumentException.
     */
    public double distanceSquared(Location o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
    @Override public Location clone() { return new Location(world, x, y, z); }
    @Override public String toString() { return world.getName() + " " + x + " " + y + " " + z; }

    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        // No yaw or pitch is written, unlike Bukkit's Location.
        m.put("==", "Location"); m.put("world", world.getName()); m.put("x", x); m.put("y", y); m.put("z", z);
        return m;
    }

    public static Location deserialize(Map<?, ?> m) {
        return new Location(Bukkit.getWorld((String) m.get("world")), ((Number) m.get("x")).doubleValue(), ((Number) m.get("y")).doubleValue(), ((Number) m.get("z")).doubleValue());
    }
}
