package org.bukkit.command;

import java.util.List;

/** Stand-in for the game server's tab completion of a plug-in command. */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
