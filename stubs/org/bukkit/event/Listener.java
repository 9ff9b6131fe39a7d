package org.bukkit.event;

/** Stand-in for the game server's holder of event handlers. */
public interface Listener {}
