package org.bukkit.command;

/** Stand-in for the game server's handler of a plug-in command. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
