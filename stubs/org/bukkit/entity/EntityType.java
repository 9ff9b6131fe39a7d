package org.bukkit.entity;

/** Stand-in for the game server's kinds of entity. */
public enum EntityType { ZOMBIE, SKELETON, CREEPER, COW, PLAYER, ITEM }
