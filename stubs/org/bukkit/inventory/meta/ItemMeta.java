package org.bukkit.inventory.meta;

import java.util.List;

/** Stand-in for the game server's display name and lore of an item. */
public class ItemMeta {
    private String displayName;
    private List<String> lore;

    public ItemMeta(String displayName, List<String> lore) { this.displayName = displayName; this.lore = lore; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = lore; }
}
