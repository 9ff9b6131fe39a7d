package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The example server: a stand-in host for JobSystem. It registers the Vault stand-in and its economy, loads and enables the
 * plug-in that plugin.yml names with its data folder under FOLDER/plugins, then turns console lines into what happens in
 * the game. Usage: ExampleServer [FOLDER] [--no-vault]
 */
public class ExampleServer {
    public final Server server = new Server();
    public final JavaPlugin plugin;
    private final World world;

    public ExampleServer(File folder, boolean vault, Consumer<String> out) throws Exception {
        server.out = out;
        Bukkit.server = server;
        world = server.getWorld("world");
        if (vault) {
            server.pluginManager.addPlugin("Vault", new JavaPlugin() {});
            server.servicesManager.register(Economy.class, new MemoryEconomy());
        }
        plugin = server.pluginManager.loadPlugin(new File(folder, "plugins"));
        server.pluginManager.enablePlugin(plugin);
    }

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        List<String> a = Arrays.asList(args);
        String folder = a.stream().filter(s -> !s.startsWith("--")).findFirst().orElse("server");
        ExampleServer s = new ExampleServer(new File(folder), !a.contains("--no-vault"), out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && s.run(line)) {}
        if (line == null) s.run("stop");
    }

    /** Runs one console line; false once the server has stopped. A line that fails prints why and changes nothing more. */
    public boolean run(String line) {
        server.out.accept("> " + line);
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "join" -> { server.players.put(w[1].toLowerCase(), new Player(w[1], new Location(world, 0, 64, 0))); server.out.accept(w[1] + " joined"); }
                case "op" -> player(w[1]).op = true;
                case "pay" -> server.servicesManager.getRegistration(Economy.class).getProvider().depositPlayer(player(w[1]), Double.parseDouble(w[2]));
                case "give" -> player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
                case "set" -> world.setType(num(w, 2), num(w, 3), num(w, 4), Material.valueOf(w[1]), 0);
                case "time" -> world.setTime(Long.parseLong(w[1]));
                case "tick" -> server.tick(Long.parseLong(w[1]));
                case "stop" -> { server.pluginManager.disablePlugin(plugin); return false; }
                case "" -> {}
                default -> playerLine(player(w[0]), w, line);
            }
        } catch (RuntimeException e) {
            server.out.accept("Error: " + e + (e.getCause() != null ? " caused by " + e.getCause() : ""));
        }
        return true;
    }

    private void playerLine(Player p, String[] w, String line) {
        if (w[1].startsWith("/") || w[1].equals("tab")) {
            String[] c = line.substring(line.indexOf('/') + 1).split(" ", -1);
            Command command = plugin.getCommand(c[0]);
            String[] args = Arrays.copyOfRange(c, 1, c.length);
            if (command == null || !plugin.isEnabled()) server.out.accept("Unknown command");
            else if (w[1].equals("tab")) server.out.accept(String.valueOf(command.tabComplete(p, c[0], args)));
            else command.execute(p, c[0], Arrays.stream(args).filter(s -> !s.isEmpty()).toArray(String[]::new));
            return;
        }
        switch (w[1]) {
            case "click" -> {
                if (p.getOpenInventory() == null) server.out.accept("No menu open");
                else server.pluginManager.callEvent(new InventoryClickEvent(p, p.getOpenInventory(), num(w, 2)));
            }
            case "put" -> p.getOpenInventory().setItem(num(w, 2), new ItemStack(Material.valueOf(w[3]), w.length > 4 ? num(w, 4) : 1));
            case "close" -> p.closeInventory();
            case "break" -> {
                Material type = Material.valueOf(w[2]);
                world.setType(num(w, 3), num(w, 4), num(w, 5), type, w.length > 6 ? num(w, 6) : 0);
                Block b = world.getBlockAt(num(w, 3), num(w, 4), num(w, 5));
                BlockBreakEvent e = new BlockBreakEvent(b, p);
                server.pluginManager.callEvent(e);
                if (e.isCancelled()) return;
                world.setType(b.getX(), b.getY(), b.getZ(), Material.AIR, 0);
                // Drops one item of the broken block's own type whenever drops are on, unlike the
                // game, where drops depend on block and tool, such as cobblestone from stone.
                if (e.isDropItems()) world.dropItemNaturally(b.getLocation(), new ItemStack(type));
            }
            case "place" -> {
                world.setType(num(w, 3), num(w, 4), num(w, 5), Material.valueOf(w[2]), 0);
                server.pluginManager.callEvent(new BlockPlaceEvent(world.getBlockAt(num(w, 3), num(w, 4), num(w, 5))));
            }
            case "kill" -> {
                Player victim = Bukkit.getPlayer(w[2]);
                LivingEntity mob = victim != null ? victim : new LivingEntity(EntityType.valueOf(w[2]), UUID.randomUUID(), p.getLocation());
                if (w.length > 3 && w[3].equals("spawner")) server.pluginManager.callEvent(new SpawnerSpawnEvent(mob));
                mob.killer = p;
                server.pluginManager.callEvent(victim != null ? new PlayerDeathEvent(victim) : new EntityDeathEvent(mob));
                mob.killer = null;
            }
            case "fish" -> server.pluginManager.callEvent(new PlayerFishEvent(p, new Item(new ItemStack(Material.valueOf(w[2])), p.getLocation()), PlayerFishEvent.State.CAUGHT_FISH));
            case "craft" -> server.pluginManager.callEvent(new CraftItemEvent(p, () -> new ItemStack(Material.valueOf(w[2]))));
            case "chat" -> {
                AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, line.substring(line.indexOf("chat") + 5));
                // Fires the chat event on the calling thread, unlike Bukkit, where chat from a
                // player usually arrives off the main thread.
                server.pluginManager.callEvent(e);
                server.out.accept(String.format(e.getFormat(), p.getName(), e.getMessage()));
            }
            case "tp" -> p.teleport(new Location(world, num(w, 2), num(w, 3), num(w, 4)), w.length > 5 ? PlayerTeleportEvent.TeleportCause.valueOf(w[5]) : PlayerTeleportEvent.TeleportCause.UNKNOWN);
            case "glide" -> {
                EntityToggleGlideEvent e = new EntityToggleGlideEvent(p, true);
                server.pluginManager.callEvent(e);
                server.out.accept(p.getName() + (e.isCancelled() ? " does not glide" : " glides"));
            }
            case "die" -> server.pluginManager.callEvent(new PlayerDeathEvent(p));
            default -> server.out.accept("Unknown line");
        }
    }

    private Player player(String name) {
        Player p = Bukkit.getPlayer(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " (join " + name + ")");
        return p;
    }

    private static int num(String[] w, int i) { return Integer.parseInt(w[i]); }
}
