package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the game server's world: a flat world, stone up to y 63 and air above, that keeps every block set in it by
 * position, with a crop's age, and its time of day in ticks.
 */
public class World {
    private static final int GROUND = 63;
    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<String, Integer> ages = new HashMap<>();
    private long time;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time % 24000; }
    public void setStorm(boolean storm) { Bukkit.server.out.accept("[" + name + "] Storm: " + storm); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(x + ":" + y + ":" + z, y <= GROUND ? Material.STONE : Material.AIR); }
    public int getAge(int x, int y, int z) { return ages.getOrDefault(x + ":" + y + ":" + z, 0); }
    public void setType(int x, int y, int z, Material type, int age) { blocks.put(x + ":" + y + ":" + z, type); ages.put(x + ":" + y + ":" + z, age); }

    public int getHighestBlockYAt(Location l) {
        // Air set at or below y 63 is ignored, so a dug-out column still reports 63, where the
        // server reports the highest block left.
        int top = GROUND;
        for (Map.Entry<String, Material> e : blocks.entrySet()) {
            String[] p = e.getKey().split(":");
            if (e.getValue() != Material.AIR && Integer.parseInt(p[0]) == l.getBlockX() && Integer.parseInt(p[2]) == l.getBlockZ()) top = Math.max(top, Integer.parseInt(p[1]));
        }
        return top;
    }

    public void dropItem(Location l, ItemStack item) { Bukkit.server.out.accept("[" + name + "] Drop " + item + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ()); }
    public void dropItemNaturally(Location l, ItemStack item) { dropItem(l, item); }
    /**
     * Does nothing here; the server plays the sound to nearby players.
     */
    public void playSound(Location l, Sound sound, float volume, float pitch) {}
}
