package org.bukkit.inventory;

/** Stand-in for the game server's crafting recipe. */
public interface Recipe {
    ItemStack getResult();
}
