/*
 * Unlike Bukkit, name and lore are plain fields, and one lore list object can be shared between
 * stacks and metas instead of being copied.
 */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for the game server's stack of items: a material, an amount and a display name and lore. */
public class ItemStack {
    private final Material type;
    private int amount;
    private String name;
    private List<String> lore;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    /** A copy: changes count once set back. */
    public ItemMeta getItemMeta() { return new ItemMeta(name, lore); }
    public void setItemMeta(ItemMeta meta) { name = meta.getDisplayName(); lore = meta.getLore(); }
    /** The same material, name and lore, whatever the amount. */
    public boolean isSimilar(ItemStack o) { return o != null && type == o.type && Objects.equals(name, o.name) && Objects.equals(lore, o.lore); }
    /**
     * The clone keeps the same lore list, where Bukkit copies the meta.
     */
    @Override public ItemStack clone() { ItemStack i = new ItemStack(type, amount); i.name = name; i.lore = lore; return i; }

    @Override public String toString() {
        return type + " x" + amount + (name != null ? " " + name : "") + (lore != null && !lore.isEmpty() ? " | " + String.join(" | ", lore) : "");
    }

    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("==", "ItemStack"); m.put("type", type.name()); m.put("amount", amount);
        if (name != null) m.put("name", name);
        if (lore != null) m.put("lore", lore);
        return m;
    }

    public static ItemStack deserialize(Map<?, ?> m) {
        ItemStack i = new ItemStack(Material.valueOf((String) m.get("type")), ((Number) m.get("amount")).intValue());
        i.name = (String) m.get("name");
        i.lore = (List<String>) m.get("lore");
        return i;
    }
}
