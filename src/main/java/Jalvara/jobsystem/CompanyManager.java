/*
 * Builds the company menus as chest inventories and pays out dividends. Each open method looks up
 * the player's company through the DataManager maps, where playerCompany maps a player UUID to a
 * company key and companies maps that key to the record. It then fills a fresh inventory with
 * items from JobCommand.createGuiItem and opens it for the player. No state is held here besides
 * the plugin reference, and only distributeDividends writes to a company record. Only openMainGUI
 * checks membership first, so openSettingsGUI and openVault need a player who belongs to a
 * company.
 */
package Jalvara.jobsystem;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class CompanyManager {
    private final JobSystem plugin;

    /**
     * Each title is passed to createInventory for one menu below and is public, so other classes
     * can read it.
     */
    public static final String MAIN_GUI = "§8▶ §bFirmen-Zentrale";
    public static final String SETTINGS_GUI = "§8▶ §cFirmen-Einstellungen";
    public static final String VAULT_GUI = "§8▶ §6Firmen-Lager";
    public static final String STOCKS_GUI = "§8▶ §aAktien-Markt";
    public static final String SABOTAGE_GUI = "§8▶ §4Firmen-Sabotage";

    public CompanyManager(JobSystem plugin) { this.plugin = plugin; }

    public void openMainGUI(Player p) {
        DataManager dm = plugin.getDataManager();
        // Players without a company get no menu at all.
        if (!dm.playerCompany.containsKey(p.getUniqueId())) return;
        DataManager.Company c = dm.companies.get(dm.playerCompany.get(p.getUniqueId()));

        Inventory gui = Bukkit.createInventory(null, 36, MAIN_GUI);
        gui.setItem(10, JobCommand.createGuiItem(Material.GOLD_BLOCK, "§e§lFirmen-Bank", "§7Guthaben: §a" + c.bank + "$"));
        // The shown bonus is five percent per level, so level 3 reads +15%.
        gui.setItem(12, JobCommand.createGuiItem(Material.BEACON, "§b§l" + c.name, "§7Level: §e" + c.level, "§7Bonus: §a+" + (c.level * 5) + "%"));
        gui.setItem(14, JobCommand.createGuiItem(Material.CHEST, "§6§lFirmen-Lager", "§7Öffnet das geteilte Inventar."));
        gui.setItem(16, JobCommand.createGuiItem(Material.ENDER_PEARL, "§d§lHauptquartier", c.hq == null ? "§cNoch nicht gesetzt." : "§aKlick zum Teleportieren!"));

        gui.setItem(28, JobCommand.createGuiItem(Material.DIAMOND, "§a§lDividenden Ausschütten", "§7Verteilt Geld an alle Aktionäre!"));
        gui.setItem(30, JobCommand.createGuiItem(Material.PAPER, "§e§lAktien ausgeben", "§710 Aktien für je 10.000$ in", "§7den Markt werfen (Nur Besitzer)."));
        gui.setItem(32, JobCommand.createGuiItem(Material.BLAZE_POWDER, "§c§lGlobaler Firmen-Booster", "§7Kauft einen 2h Booster (50k$)."));
        gui.setItem(34, JobCommand.createGuiItem(Material.COMPARATOR, "§c§lEinstellungen", "§7Steuern, Upgrades."));
        p.openInventory(gui);
    }

    public void openSettingsGUI(Player p) {
        DataManager.Company c = plugin.getDataManager().companies.get(plugin.getDataManager().playerCompany.get(p.getUniqueId()));
        Inventory gui = Bukkit.createInventory(null, 27, SETTINGS_GUI);
        // The tax rate is stored as a fraction and rounded to a whole percent here, so 0.125 shows
        // as 13%.
        gui.setItem(10, JobCommand.createGuiItem(Material.HOPPER, "§e§lSteuerrate anpassen", "§7Aktuell: §a" + Math.round(c.taxRate * 100) + "%"));
        // The upgrade price grows with the current level, so a level 2 company sees 100000.
        gui.setItem(12, JobCommand.createGuiItem(Material.ANVIL, "§c§lFirma Upgraden", "§7Kosten: §c" + (c.level * 50000) + "$"));
        gui.setItem(14, JobCommand.createGuiItem(Material.ENCHANTED_BOOK, "§d§lSpezialisierung", "§7Aktuell: §b" + c.specialization));
        gui.setItem(16, JobCommand.createGuiItem(Material.BARRIER, "§4§lZurück", "§7Zum Hauptmenü."));
        p.openInventory(gui);
    }

    public void openVault(Player p) {
        DataManager.Company c = plugin.getDataManager().companies.get(plugin.getDataManager().playerCompany.get(p.getUniqueId()));
        // The vault has one row of 9 slots per level, clamped to between one and six rows: level 0
        // gives 9, level 3 gives 27 and level 8 gives 54.
        int size = Math.min(54, Math.max(9, c.level * 9));
        Inventory vault = Bukkit.createInventory(null, size, VAULT_GUI);
        if (c.vault != null) {
            // Only the first size stored slots are copied. Null or air entries stay empty, and
            // stored items past size are not shown.
            for (int i = 0; i < size; i++) {
                if (i < c.vault.length && c.vault[i] != null && c.vault[i].getType() != Material.AIR) {
                    vault.setItem(i, c.vault[i]);
                }
            }
        }
        p.openInventory(vault);
    }

    public void openStockMarket(Player p) {
        Inventory gui = Bukkit.createInventory(null, 54, STOCKS_GUI);
        int slot = 0;
        for (DataManager.Company c : plugin.getDataManager().companies.values()) {
            // Only companies with shares for sale are listed, filling slots from 0 up to the 54
            // that the menu holds.
            if (c.sharesForSale > 0 && slot < 54) {
                // Players who hold none of this company's shares see 0.
                int pShares = c.shares.getOrDefault(p.getUniqueId(), 0);
                gui.setItem(slot++, JobCommand.createGuiItem(Material.PAPER, "§e§lAktie: " + c.name,
                        "§7Verfügbar: §b" + c.sharesForSale, "§7Preis: §a" + c.sharePrice + "$", "§7Deine Aktien: §6" + pShares, "§aKlicke, um 1 zu kaufen!"));
            }
        }
        p.openInventory(gui);
    }

    public void openSabotageMenu(Player p) {
        Inventory gui = Bukkit.createInventory(null, 54, SABOTAGE_GUI);
        int slot = 0;
        // A player without a company gets "" here, so no company is left out unless one has that
        // name.
        String pComp = plugin.getDataManager().playerCompany.getOrDefault(p.getUniqueId(), "");
        for (DataManager.Company c : plugin.getDataManager().companies.values()) {
            // The player's own company is left out by name; the menu holds the first 54.
            if (!c.name.equals(pComp) && slot < 54) {
                gui.setItem(slot++, JobCommand.createGuiItem(Material.TNT, "§c§lSabotiere: " + c.name,
                        "§7Kostet: §c250.000$ (Firmenbank)", "§7Deaktiviert passive Einnahmen", "§7und halbiert Job-Löhne für 24h!"));
            }
        }
        p.openInventory(gui);
    }

    public void distributeDividends(Player p, DataManager.Company c) {
        // Only the OWNER or MANAGER roles may pay out, and a player with no role entry counts as
        // MEMBER.
        if (!c.roles.getOrDefault(p.getUniqueId(), "MEMBER").equals("OWNER") && !c.roles.getOrDefault(p.getUniqueId(), "MEMBER").equals("MANAGER")) return;
        if (c.bank < 100) return; // Minimum Grenze

        // The bank is shared among the shares actually held, so a bank of 5000 with 100 held
        // shares gives 50 per share and a holder of 10 shares receives 500.
        int held = c.shares.values().stream().mapToInt(a -> Math.max(a, 0)).sum();
        // Negative holdings count as zero. With no held shares nothing is paid and the bank is
        // left untouched.
        if (held == 0) return;
        double perShare = c.bank / held;
        // The bank is emptied before any payout.
        c.bank = 0;

        // Each holder with a positive count receives perShare times that count through the
        // plugin's economy, whether online or not. Only online holders get a chat message.
        for (UUID sOwner : c.shares.keySet()) {
            int amount = c.shares.get(sOwner);
            if (amount > 0) {
                OfflinePlayer op = Bukkit.getOfflinePlayer(sOwner);
                plugin.getEcon().depositPlayer(op, perShare * amount);
                if (op.isOnline()) {
                    ((Player)op).sendMessage("§a§l[Aktien] §eDividende von " + c.name + ": §a+" + (perShare * amount) + "$");
                }
            }
        }
        // The caller is told once, after all deposits are made.
        p.sendMessage("§aDividende ausgeschüttet!");
    }
}
