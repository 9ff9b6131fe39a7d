package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** Stand-in for Vault's economy service, which an economy plug-in provides. */
public interface Economy {
    double getBalance(OfflinePlayer player);
    void withdrawPlayer(OfflinePlayer player, double amount);
    void depositPlayer(OfflinePlayer player, double amount);
    String format(double amount);
}
