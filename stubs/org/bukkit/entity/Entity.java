package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;

/** Stand-in for the game server's entity: its id, kind, position and metadata. */
public class Entity {
    private final EntityType type;
    private final UUID id;
    protected Location location;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

    public Entity(EntityType type, UUID id, Location location) { this.type = type; this.id = id; this.location = location; }

    public UUID getUniqueId() { return id; }
    public EntityType getType() { return type; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    /**
     * A second value under one key replaces the first; Bukkit keeps one per plug-in.
     */
    public void setMetadata(String key, FixedMetadataValue value) { metadata.put(key, value); }
    public boolean hasMetadata(String key) { return metadata.containsKey(key); }
    /** Only a player reads messages. */
    public void sendMessage(String message) {}
}
