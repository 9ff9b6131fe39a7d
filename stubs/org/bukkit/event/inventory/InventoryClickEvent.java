package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the game server's event: a player clicks a slot of the open menu, whose title the view holds. */
public class InventoryClickEvent {
    private final Player player;
    private final Inventory view;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player player, Inventory view, int slot) { this.player = player; this.view = view; this.slot = slot; }

    public Player getWhoClicked() { return player; }
    public Inventory getView() { return view; }
    public int getRawSlot() { return slot; }
    public ItemStack getCurrentItem() { return view.getItem(slot); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
