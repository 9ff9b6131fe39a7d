package org.bukkit.command;

/** Stand-in for the game server's sender of a command. */
public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String permission);
    boolean isOp();
}
