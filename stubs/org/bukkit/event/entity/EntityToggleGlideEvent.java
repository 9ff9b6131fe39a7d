package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for the game server's event: an entity starts or stops gliding with an elytra. */
public class EntityToggleGlideEvent {
    private final Entity entity;
    private final boolean gliding;
    private boolean cancelled;

    public EntityToggleGlideEvent(Entity entity, boolean gliding) { this.entity = entity; this.gliding = gliding; }

    public Entity getEntity() { return entity; }
    public boolean isGliding() { return gliding; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
