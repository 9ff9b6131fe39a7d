package Jalvara.jobsystem;

import java.io.File;

import example.ExampleServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Runs the example server on a folder, as its console does, and keeps what it prints. */
class Console {
    final StringBuilder out = new StringBuilder();
    final ExampleServer server;

    Console(File folder, boolean vault) throws Exception { server = new ExampleServer(folder, vault, s -> out.append(s).append('\n')); }
    Console(File folder) throws Exception { this(folder, true); }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        int from = out.length();
        for (String line : lines) server.run(line);
        return out.substring(from);
    }

    /** How much the line changed the player's balance. */
    double earned(String name, String line) {
        double before = balance(name);
        run(line);
        return balance(name) - before;
    }

    static JobSystem plugin() { return JobSystem.getInstance(); }
    static DataManager data() { return plugin().getDataManager(); }
    static Player player(String name) { return Bukkit.getPlayer(name); }
    static double balance(String name) { return plugin().getEcon().getBalance(player(name)); }
}
