package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the game server's event: a player chats; the line shown is the format filled with name and message. */
public class AsyncPlayerChatEvent {
    private final Player player;
    private final String message;
    private String format = "<%1$s> %2$s";

    public AsyncPlayerChatEvent(Player player, String message) { this.player = player; this.message = message; }

    public Player getPlayer() { return player; }
    public String getMessage() { return message; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
}
