package org.bukkit.event;

/** Stand-in for the game server's order of event handlers: lowest first. */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
