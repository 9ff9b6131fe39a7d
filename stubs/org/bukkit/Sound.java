package org.bukkit;

/** Stand-in for the game server's sounds: those the plug-in plays. */
public enum Sound { UI_TOAST_CHALLENGE_COMPLETE, ENTITY_PLAYER_LEVELUP, ENTITY_ENDER_DRAGON_GROWL, BLOCK_FIRE_EXTINGUISH, ENTITY_VILLAGER_TRADE, BLOCK_ANVIL_USE }
