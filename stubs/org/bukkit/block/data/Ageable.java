package org.bukkit.block.data;

/** Stand-in for the game server's state of a block that grows, such as a crop. */
public interface Ageable extends BlockData {
    int getAge();
    int getMaximumAge();
}
