package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the game server's event: a player is about to be teleported. */
public class PlayerTeleportEvent {
    public enum TeleportCause { ENDER_PEARL, COMMAND, PLUGIN, UNKNOWN }

    private final Player player;
    private final TeleportCause cause;
    private boolean cancelled;

    public PlayerTeleportEvent(Player player, TeleportCause cause) { this.player = player; this.cause = cause; }

    public Player getPlayer() { return player; }
    public TeleportCause getCause() { return cause; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
