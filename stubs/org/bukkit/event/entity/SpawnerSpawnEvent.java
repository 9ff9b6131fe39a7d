package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for the game server's event: a spawner spawns an entity. */
public class SpawnerSpawnEvent {
    private final Entity entity;

    public SpawnerSpawnEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
