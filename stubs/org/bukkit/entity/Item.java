package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the game server's item lying in the world. */
public class Item extends Entity {
    private final ItemStack stack;

    public Item(ItemStack stack, Location location) { super(EntityType.ITEM, UUID.randomUUID(), location); this.stack = stack; }

    public ItemStack getItemStack() { return stack; }
}
