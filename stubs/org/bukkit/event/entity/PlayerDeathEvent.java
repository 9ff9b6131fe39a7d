package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/** Stand-in for the game server's event: a player dies, which is also an entity's death. */
public class PlayerDeathEvent extends EntityDeathEvent {
    public PlayerDeathEvent(Player player) { super(player); }

    @Override public Player getEntity() { return (Player) super.getEntity(); }
}
