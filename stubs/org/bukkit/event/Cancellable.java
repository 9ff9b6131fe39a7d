package org.bukkit.event;

/** Stand-in for the game server's mark of an event that a handler can cancel. */
public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancelled);
}
