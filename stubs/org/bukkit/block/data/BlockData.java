package org.bukkit.block.data;

/** Stand-in for the game server's state of a block. */
public interface BlockData {}
