package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/** Stand-in for the game server's living entity, which a player may kill. */
public class LivingEntity extends Entity {
    public Player killer;

    public LivingEntity(EntityType type, UUID id, Location location) { super(type, id, location); }

    public Player getKiller() { return killer; }
}
