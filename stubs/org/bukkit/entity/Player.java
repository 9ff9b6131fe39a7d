package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Stand-in for the game server's player. Its id comes from its name, as on a server in offline mode, so the same name is the
 * same player after a restart. What the player is shown is printed on the console.
 */
public class Player extends LivingEntity implements OfflinePlayer, CommandSender {
    private final String name;
    public boolean op;
    private final Inventory inventory;
    private Inventory open;
    private final Map<PotionEffectType, Long> effectsUntil = new EnumMap<>(PotionEffectType.class);

    public Player(String name, Location location) {
        super(EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
        this.inventory = new Inventory(36, name);
    }

    public String getName() { return name; }
    public boolean isOnline() { return Bukkit.getPlayer(getUniqueId()) == this; }
    public boolean isOp() { return op; }
    /** Permissions default to operators, as the server's do for a permission no plug-in grants. */
    public boolean hasPermission(String permission) { return op; }
    @Override public void sendMessage(String message) { Bukkit.server.out.accept("[" + name + "] " + message); }
    public void playSound(Location location, Sound sound, float volume, float pitch) {}
    public Inventory getInventory() { return inventory; }
    public Inventory getOpenInventory() { return open; }
    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent component) { Bukkit.server.out.accept("[" + name + " " + type + "] " + component.toLegacyText()); }
    }

    /** A new effect is shown; a renewed one runs on from now. */
    public void addPotionEffect(PotionEffect effect) {
        long now = Bukkit.getScheduler().getCurrentTick();
        if (effectsUntil.getOrDefault(effect.getType(), 0L) <= now) Bukkit.server.out.accept("[" + name + "] Effect " + effect.getType());
        effectsUntil.put(effect.getType(), now + effect.getDuration());
    }

    public void removePotionEffect(PotionEffectType type) { effectsUntil.remove(type); }

    /** The menu open before is closed first. */
    public void openInventory(Inventory menu) {
        closeInventory();
        open = menu;
        Bukkit.server.out.accept("[" + name + " Menu] " + menu.getTitle());
        for (int i = 0; i < menu.getSize(); i++) if (menu.getItem(i) != null) Bukkit.server.out.accept("  " + i + ": " + menu.getItem(i));
    }

    public void closeInventory() {
        if (open == null) return;
        Inventory closed = open;
        open = null;
        Bukkit.server.pluginManager.callEvent(new InventoryCloseEvent(this, closed));
    }

    public boolean teleport(Location to) { return teleport(to, PlayerTeleportEvent.TeleportCause.PLUGIN); }

    /** Fires the teleport event; a cancelled one leaves the player where it is. */
    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        PlayerTeleportEvent e = new PlayerTeleportEvent(this, cause);
        Bukkit.server.pluginManager.callEvent(e);
        if (e.isCancelled()) return false;
        location = to.clone();
        Bukkit.server.out.accept("[" + name + "] at " + to);
        return true;
    }
}
