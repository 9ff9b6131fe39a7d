package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/** Stand-in for the game server's event: a player's fishing rod catches something. */
public class PlayerFishEvent {
    public enum State { CAUGHT_FISH }

    private final Player player;
    private final Entity caught;
    private final State state;

    public PlayerFishEvent(Player player, Entity caught, State state) { this.player = player; this.caught = caught; this.state = state; }

    public Player getPlayer() { return player; }
    public Entity getCaught() { return caught; }
    public State getState() { return state; }
}
