package org.bukkit.potion;

/** Stand-in for the game server's potion effect: its kind and how many ticks it lasts. */
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) { this.type = type; this.duration = duration; }

    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }
}
