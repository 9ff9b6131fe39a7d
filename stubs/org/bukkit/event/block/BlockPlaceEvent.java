package org.bukkit.event.block;

import org.bukkit.block.Block;

/** Stand-in for the game server's event: a player places a block. */
public class BlockPlaceEvent {
    private final Block block;

    public BlockPlaceEvent(Block block) { this.block = block; }

    public Block getBlock() { return block; }
}
