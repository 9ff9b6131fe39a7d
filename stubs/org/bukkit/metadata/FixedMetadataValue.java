package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the game server's metadata value that a plug-in sets on an entity. */
public class FixedMetadataValue {
    private final Object value;

    public FixedMetadataValue(JavaPlugin owner, Object value) { this.value = value; }
}
