package org.bukkit.potion;

/** Stand-in for the game server's kinds of potion effect. */
public enum PotionEffectType { HASTE, SPEED, GLOWING }
