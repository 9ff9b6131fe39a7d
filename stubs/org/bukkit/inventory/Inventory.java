/*
 * Unlike Bukkit, addItem and removeItem return nothing instead of the leftovers, and they print
 * each change to the server output.
 */
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;

/** Stand-in for the game server's inventory: a menu with its title, or a player's own items under the player's name. */
public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) { this.items = new ItemStack[size]; this.title = title; }

    public int getSize() { return items.length; }
    public String getTitle() { return title; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack[] getContents() { return items.clone(); }
    public boolean contains(Material type) { return contains(type, 1); }
    public int first(Material type) { for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].getType() == type) return i; return -1; }

    public boolean contains(Material type, int amount) {
        int n = 0;
        for (ItemStack i : items) if (i != null && i.getType() == type) n += i.getAmount();
        return n >= amount;
    }

    /** Each stack joins a similar one or takes the first free slot. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack s : stacks) {
            Bukkit.server.out.accept("[" + title + "] + " + s);
            int free = -1;
            // A similar stack takes the whole amount here, with no stack-size cap as Bukkit has.
            for (int i = items.length - 1; i >= 0; i--) {
                if (items[i] == null) free = i;
                else if (items[i].isSimilar(s)) { items[i].setAmount(items[i].getAmount() + s.getAmount()); free = -2; break; }
            }
            if (free >= 0) items[free] = s;
        }
    }

    /** Takes each stack's amount from similar stacks. */
    public void removeItem(ItemStack... stacks) {
        for (ItemStack s : stacks) {
            Bukkit.server.out.accept("[" + title + "] - " + s);
            int left = s.getAmount();
            for (int i = 0; i < items.length && left > 0; i++) {
                if (items[i] == null || !items[i].isSimilar(s)) continue;
                int take = Math.min(left, items[i].getAmount());
                left -= take;
                items[i].setAmount(items[i].getAmount() - take);
                if (items[i].getAmount() == 0) items[i] = null;
            }
        }
    }
}
