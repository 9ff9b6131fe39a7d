package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the game server's block: a position in a world, whose type and age the world keeps. */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Material getType() { return world.getType(x, y, z); }
    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }
    public Location getLocation() { return new Location(world, x, y, z); }

    /** Leaves air and drops the block's own item. */
    public boolean breakNaturally() {
        Material type = getType();
        if (type == Material.AIR) return false;
        world.setType(x, y, z, Material.AIR, 0);
        // No loot table is used, so stone drops stone here rather than cobblestone as on the
        // server.
        world.dropItemNaturally(getLocation(), new ItemStack(type));
        return true;
    }

    public BlockData getBlockData() {
        Material type = getType();
        if (type.maxAge == 0) return new BlockData() {};
        int age = world.getAge(x, y, z);
        return new Ageable() {
            public int getAge() { return age; }
            public int getMaximumAge() { return type.maxAge; }
        };
    }
}
