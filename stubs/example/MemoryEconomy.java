package example;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/** Stand-in for an economy plug-in: balances kept in memory for the example server; each change is printed. */
public class MemoryEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
    /**
     * Never refuses, so a balance can go negative; Vault's withdrawPlayer returns an
     * EconomyResponse, while this returns nothing.
     */
    public void withdrawPlayer(OfflinePlayer player, double amount) { depositPlayer(player, -amount); }
    public String format(double amount) { return String.format(Locale.ROOT, "%.2f$", amount); }

    public void depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
        Bukkit.server.out.accept("[Economy] " + (player.getName() != null ? player.getName() : player.getUniqueId()) + " " + format(amount) + " = " + format(getBalance(player)));
    }
}
