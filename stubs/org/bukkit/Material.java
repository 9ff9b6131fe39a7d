package org.bukkit;

/** Stand-in for the game server's materials: those the plug-in and its default job files name. A crop carries its maximum age. */
public enum Material {
    AIR, ANCIENT_DEBRIS, ANVIL, BARRIER, BEACON, BLAZE_POWDER, CHEST, CHEST_MINECART, COAL_ORE, COD, COMPARATOR, COPPER_INGOT,
    CRAFTING_TABLE, DEEPSLATE, DIAMOND, DIAMOND_BLOCK, DIAMOND_CHESTPLATE, EMERALD, EMERALD_BLOCK, ENCHANTED_BOOK, ENDER_CHEST,
    ENDER_PEARL, EXPERIENCE_BOTTLE, FISHING_ROD, FURNACE_MINECART, GOLDEN_APPLE, GOLDEN_HOE, GOLD_BLOCK, GOLD_INGOT, HOPPER,
    IRON_AXE, IRON_INGOT, IRON_ORE, IRON_PICKAXE, IRON_SWORD, LEATHER_BOOTS, MINECART, NETHER_STAR, OAK_LOG, PAPER, REDSTONE,
    SHULKER_BOX, STONE, TNT, WATER_BUCKET, WHEAT(7), WITHER_SKELETON_SKULL;

    public final int maxAge;

    Material() { this(0); }
    Material(int maxAge) { this.maxAge = maxAge; }

    public static Material getMaterial(String name) {
        try { return valueOf(name); } catch (IllegalArgumentException e) { return null; }
    }
}
