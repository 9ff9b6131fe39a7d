package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Stand-in for the game server's plug-in command from plugin.yml, with the executor and tab completer set on it. */
public class Command {
    private final String name;
    private CommandExecutor executor;
    private TabCompleter completer;

    public Command(String name) { this.name = name; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
    public boolean execute(CommandSender sender, String label, String[] args) { return executor.onCommand(sender, this, label, args); }

    /** A completer's null answer falls back to the names of online players, as the server does. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> result = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        if (result != null) return result;
        List<String> names = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase())) names.add(p.getName());
        return names;
    }
}
