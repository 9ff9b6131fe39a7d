package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

/** Stand-in for the game server's event: a player takes the result of a recipe. */
public class CraftItemEvent {
    private final Player player;
    private final Recipe recipe;

    public CraftItemEvent(Player player, Recipe recipe) { this.player = player; this.recipe = recipe; }

    public Player getWhoClicked() { return player; }
    public Recipe getRecipe() { return recipe; }
}
