/*
 * Handles the /job command and its tab completion for players, sending each subcommand either to a
 * menu builder or to direct edits of the plugin's DataManager maps. Most subcommands are gated by
 * config switches under gui-layout.features.*.enabled, which default to true, and onTabComplete
 * only suggests the gated ones while those switches are on. The static open*Menu methods build
 * fixed-size inventories from createGuiItem and open them at once. They read player state from
 * DataManager and QuestManager but never change it, apart from the quest reset that openQuestMenu
 * asks for.
 */
package Jalvara.jobsystem;

import java.time.LocalDate;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Serves as both executor and tab completer, so one instance must be registered for both roles;
 * the instance methods reach the plugin through the stored reference, while the menu builders take
 * it as a parameter.
 */
public class JobCommand implements CommandExecutor, TabCompleter {
    private final JobSystem plugin;
    public JobCommand(JobSystem plugin) { this.plugin = plugin; }
    
    /**
     * Titles that the menus open with; openSkillMenu appends " - " and the job name to
     * SKILL_GUI_NAME, so that title alone is not an exact constant.
     */
    public static final String GUI_NAME = "§8▶ §bJob-Zentrum";
    public static final String QUEST_GUI_NAME = "§8▶ §dDaily Quests";
    public static final String BM_GUI_NAME = "§8▶ §0§lSchwarzmarkt";
    public static final String BP_GUI_NAME = "§8▶ §eBattle-Pass Rewards"; 
    public static final String BP_SUB_GUI_NAME = "§8▶ §eWähle einen Pass";
    public static final String SKILL_GUI_NAME = "§8▶ §dSkill-Tree";
    public static final String MAYOR_GUI_NAME = "§8▶ §6Rathaus Wahlen";
    public static final String BANK_GUI_NAME = "§8▶ §eZentralbank"; 

    /**
     * Always returns true, so the server never prints the command's usage text, even for unknown
     * or rejected subcommands. Subcommands are matched case-insensitively on args[0], and the
     * first match wins. A subcommand whose feature switch is off falls through every branch to the
     * final return and does nothing.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and other non-player senders are ignored without a message, because every branch
        // needs a Player for its UUID, inventory or world.
        if (!(sender instanceof Player p)) return true;
        if (args.length == 0) { openJobMenu(p, plugin); return true; }

        if (args[0].equalsIgnoreCase("quest")) { openQuestMenu(p, plugin); return true; }
        if (args[0].equalsIgnoreCase("rewards")) { openBPSubMenu(p, plugin); return true; }
        
        // "employee" has no menu of its own; it opens the same job menu as a bare /job.
        if (args[0].equalsIgnoreCase("employee") && plugin.getConfig().getBoolean("gui-layout.features.employee.enabled", true)) { openJobMenu(p, plugin); return true; }
        if (args[0].equalsIgnoreCase("stocks") && plugin.getConfig().getBoolean("gui-layout.features.stocks.enabled", true)) { plugin.getCompanyManager().openStockMarket(p); return true; }
        if (args[0].equalsIgnoreCase("mayor") && plugin.getConfig().getBoolean("gui-layout.features.mayor.enabled", true)) { openMayorMenu(p, plugin); return true; }
        if (args[0].equalsIgnoreCase("bank") && plugin.getConfig().getBoolean("gui-layout.features.bank.enabled", true)) { openBankMenu(p, plugin); return true; }

        if (args[0].equalsIgnoreCase("blackmarket") && plugin.getConfig().getBoolean("gui-layout.features.blackmarket.enabled", true)) {
            // World time is in ticks within a day; the inclusive window 13000 to 23000 counts as
            // night, so time 18000 opens the market and time 6000 only gets the refusal message.
            long time = p.getWorld().getTime();
            if (time >= 13000 && time <= 23000) openBlackMarket(p, plugin);
            else p.sendMessage("§cNur nachts...");
            return true;
        }

        // The vote needs exactly two arguments; with more or fewer it falls through and does
        // nothing.
        if (args[0].equalsIgnoreCase("vote") && args.length == 2 && plugin.getConfig().getBoolean("gui-layout.features.mayor.enabled", true)) {
            // hasVoted is checked first, so a player who has voted gets the refusal even when the
            // target is invalid.
            DataManager d = plugin.getDataManager(); if (d.hasVoted.contains(p.getUniqueId())) { p.sendMessage("§cDu hast schon gewählt!"); return true; }
            // Only online players resolve through Bukkit.getPlayer, so offline candidates can't
            // receive votes. The count is read and written back as get plus one, so the target
            // must already be a key in mayoralCandidates, which the containsKey check ensures.
            Player target = Bukkit.getPlayer(args[1]); if (target != null && d.mayoralCandidates.containsKey(target.getUniqueId())) { d.mayoralCandidates.put(target.getUniqueId(), d.mayoralCandidates.get(target.getUniqueId()) + 1); d.hasVoted.add(p.getUniqueId()); p.sendMessage("§aErfolgreich abgestimmt!"); } else p.sendMessage("§cSpieler steht nicht zur Wahl!"); return true;
        }

        if (args[0].equalsIgnoreCase("skills") && args.length >= 2) {
            String j = args[1].toLowerCase();
            // The check for an active job comes before openSkillMenu because that method reads
            // playerJobs for this job without a null check. Job names are lowercased, so "/job
            // skills MINER" matches the key "miner".
            if (!plugin.getDataManager().playerJobs.getOrDefault(p.getUniqueId(), new HashMap<>()).containsKey(j)) { p.sendMessage("§cJob nicht aktiv!"); return true; }
            openSkillMenu(p, j, plugin); return true;
        }

        if (args[0].equalsIgnoreCase("company") && plugin.getConfig().getBoolean("gui-layout.features.companies.enabled", true)) {
            DataManager d = plugin.getDataManager();
            if (args.length < 2) { p.sendMessage("§c/job company <create|invite|join|leave|deposit|sethome|home>"); return true; }
            String sub = args[1].toLowerCase();
            // Company names are used exactly as typed, so "Alpha" and "alpha" are separate
            // companies. Every failed precondition in this block returns without a message, except
            // an unaffordable create, which reports the price.
            if (sub.equals("create") && args.length >= 3) {
                if (d.playerCompany.containsKey(p.getUniqueId())) return true;
                // an existing company with this name must not be replaced
                if (d.companies.containsKey(args[2])) return true;
                double cost = plugin.getConfig().getDouble("settings.company-create-cost", 50000.0); // Preis aus Config laden!
                
                // The balance check, the withdrawal and both map writes run in this order, so the
                // company and the player's membership are only recorded after the money is taken.
                if (plugin.getEcon().getBalance(p) >= cost) { 
                    plugin.getEcon().withdrawPlayer(p, cost); 
                    d.companies.put(args[2], new DataManager.Company(args[2], p.getUniqueId())); 
                    d.playerCompany.put(p.getUniqueId(), args[2]); 
                    p.sendMessage("§aFirma gegründet!"); 
                } else {
                    p.sendMessage("§cDir fehlen " + cost + "$!");
                }
            }
            else if (sub.equals("invite") && args.length >= 3) {
                // Roles missing from the map count as MEMBER, so only players stored explicitly as
                // OWNER or MANAGER can invite.
                if (!d.playerCompany.containsKey(p.getUniqueId())) return true; DataManager.Company c = d.companies.get(d.playerCompany.get(p.getUniqueId())); if (!c.roles.getOrDefault(p.getUniqueId(), "MEMBER").equals("OWNER") && !c.roles.getOrDefault(p.getUniqueId(), "MEMBER").equals("MANAGER")) return true;
                // Invites are keyed by the invitee's UUID, so a newer invite from any company
                // replaces an older one. The target must be online.
                Player t = Bukkit.getPlayer(args[2]); if (t == null) return true; d.companyInvites.put(t.getUniqueId(), c.name); t.sendMessage("§aDu wurdest in §e" + c.name + " §aeingeladen! §b/job company join " + c.name); p.sendMessage("§aEingeladen!");
            }
            else if (sub.equals("join") && args.length >= 3) {
                // The name typed must match the pending invite, ignoring case, and players who
                // already have a company can't join.
                if (d.playerCompany.containsKey(p.getUniqueId()) || !d.companyInvites.containsKey(p.getUniqueId()) || !d.companyInvites.get(p.getUniqueId()).equalsIgnoreCase(args[2])) return true;
                // The company is looked up by the stored invite name, not the typed one, so a case
                // difference in the command still finds it; if the company no longer exists the
                // invite is kept and nothing happens.
                DataManager.Company c = d.companies.get(d.companyInvites.get(p.getUniqueId())); if (c == null) return true; c.members.add(p.getUniqueId()); c.roles.put(p.getUniqueId(), "MEMBER"); d.playerCompany.put(p.getUniqueId(), c.name); d.companyInvites.remove(p.getUniqueId()); p.sendMessage("§aBeigetreten!");
            }
            else if (sub.equals("leave")) {
                // The owner can't leave, so every company keeps its owner as a member; other
                // players lose both their membership and their role entry.
                if (!d.playerCompany.containsKey(p.getUniqueId())) return true; DataManager.Company c = d.companies.get(d.playerCompany.get(p.getUniqueId())); if (c.owner.equals(p.getUniqueId())) return true; c.members.remove(p.getUniqueId()); c.roles.remove(p.getUniqueId()); d.playerCompany.remove(p.getUniqueId()); p.sendMessage("§eVerlassen.");
            }
            else if (sub.equals("deposit") && args.length >= 3) {
                // Only positive amounts that the player can cover are moved from the player's
                // balance into the company bank. Text that isn't a number is caught and ignored
                // without a message.
                if (!d.playerCompany.containsKey(p.getUniqueId())) return true; try { double amt = Double.parseDouble(args[2]); if (amt > 0 && plugin.getEcon().getBalance(p) >= amt) { plugin.getEcon().withdrawPlayer(p, amt); d.companies.get(d.playerCompany.get(p.getUniqueId())).bank += amt; p.sendMessage("§aEingezahlt: §e" + amt + "$"); } } catch (Exception e) {}
            }
            else if (sub.equals("sethome")) {
                // Only the OWNER role may set the HQ; it stores the player's current location,
                // facing included.
                if (!d.playerCompany.containsKey(p.getUniqueId())) return true; DataManager.Company c = d.companies.get(d.playerCompany.get(p.getUniqueId())); if (!c.roles.getOrDefault(p.getUniqueId(), "MEMBER").equals("OWNER")) return true; c.hq = p.getLocation(); p.sendMessage("§aHQ gesetzt!");
            }
            else if (sub.equals("home")) {
                // Any member may teleport to the HQ once it has been set.
                if (!d.playerCompany.containsKey(p.getUniqueId())) return true; DataManager.Company c = d.companies.get(d.playerCompany.get(p.getUniqueId())); if (c.hq == null) p.sendMessage("§cKein HQ!"); else p.teleport(c.hq);
            }
            return true;
        }

        // Sets the booster end to now plus 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes,
        // replacing any end time already set rather than adding to it.
        if (args[0].equalsIgnoreCase("booster") && (p.hasPermission("jobsystem.admin") || p.isOp())) { plugin.boosterEndTime = System.currentTimeMillis() + (30 * 60 * 1000); Bukkit.broadcastMessage("§8[§bJobSystem§8] §aGLOBALER JOB-BOOSTER!"); p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1, 1); return true; }

        if (args[0].equalsIgnoreCase("admin") && (p.hasPermission("jobsystem.admin") || p.isOp())) {
            // "resolveelection" must be the only argument after "admin"; every other action needs
            // the form admin <player> <action> <job> <amount>. It returns silently if the player
            // is offline or the amount is not an integer.
            if (args.length == 2 && args[1].equalsIgnoreCase("resolveelection")) { plugin.getDataManager().resolveElection(); return true; } if (args.length < 5) return true; Player t = Bukkit.getPlayer(args[1]); if (t == null) return true; String act = args[2].toLowerCase(); String j = args[3].toLowerCase(); int amt; try { amt = Integer.parseInt(args[4]); } catch (Exception e) { return true; }
            // The player's job map and a 0 XP entry for the job are created before the action is
            // checked, so any admin call, even an unknown action or removexp, leaves the player
            // employed in that job.
            DataManager d = plugin.getDataManager(); UUID uid = t.getUniqueId(); if (!d.playerJobs.containsKey(uid)) d.playerJobs.put(uid, new HashMap<>()); if (!d.playerJobs.get(uid).containsKey(j)) d.playerJobs.get(uid).put(j, 0); int xp = d.playerJobs.get(uid).get(j);
            // setlevel stores raw XP as (level − 1) × xp-needed-per-level, clamped at zero; with
            // the default of 100, level 5 stores 400 XP and level 0 stores 0. removexp also clamps
            // at zero. addprestige puts the map back into playerPrestige so that a map made by
            // getOrDefault is kept.
            if (act.equals("addxp")) { d.playerJobs.get(uid).put(j, xp + amt); p.sendMessage("§aGegeben."); } else if (act.equals("removexp")) { d.playerJobs.get(uid).put(j, Math.max(0, xp - amt)); p.sendMessage("§cAbgezogen."); } else if (act.equals("setlevel")) { d.playerJobs.get(uid).put(j, Math.max(0, (amt - 1) * plugin.getConfig().getInt("settings.xp-needed-per-level", 100))); p.sendMessage("§aGesetzt."); } else if (act.equals("addprestige")) { HashMap<String, Integer> pres = d.playerPrestige.getOrDefault(uid, new HashMap<>()); pres.put(j, pres.getOrDefault(j, 0) + amt); d.playerPrestige.put(uid, pres); p.sendMessage("§aPrestige."); } return true;
        }

        if (args[0].equalsIgnoreCase("top") && args.length >= 2) {
            // Only job names present in jobConfigs are ranked. Entries are sorted by raw XP in
            // descending order and the first ten are printed with the level from getLevel. Players
            // whose offline name is unknown appear as "Unbekannt".
            String j = args[1].toLowerCase(); if (!plugin.getDataManager().jobConfigs.containsKey(j)) return true; p.sendMessage("§8=== §6Top 10: " + j.toUpperCase() + " §8==="); List<Map.Entry<UUID, Integer>> list = new ArrayList<>(); HashMap<UUID, HashMap<String, Integer>> data = plugin.getDataManager().playerJobs; for (UUID uuid : data.keySet()) if (data.get(uuid).containsKey(j)) list.add(new AbstractMap.SimpleEntry<>(uuid, data.get(uuid).get(j))); list.sort((e1, e2) -> e2.getValue().compareTo(e1.getValue())); int r = 1; for (Map.Entry<UUID, Integer> e : list) { if (r > 10) break; OfflinePlayer op = Bukkit.getOfflinePlayer(e.getKey()); p.sendMessage("§e" + r + ". §a" + (op.getName() != null ? op.getName() : "Unbekannt") + " §8- §bLevel " + plugin.getDataManager().getLevel(e.getValue())); r++; } return true;
        }
        return true;
    }

    /**
     * The inventory size comes from gui-layout.size, default 45, and Bukkit expects a multiple of
     * 9. A job icon is placed only when its configured slot is zero or more, so a negative value
     * in config hides that job. Feature icons use their slots without that check and are shown
     * only while their feature is enabled.
     */
    public static void openJobMenu(Player player, JobSystem plugin) {
        int size = plugin.getConfig().getInt("gui-layout.size", 45);
        Inventory gui = Bukkit.createInventory(null, size, GUI_NAME);
        DataManager d = plugin.getDataManager();

        if(plugin.getConfig().getInt("gui-layout.jobs.miner", 10) >= 0) gui.setItem(plugin.getConfig().getInt("gui-layout.jobs.miner", 10), createGuiItem(Material.IRON_PICKAXE, "§e§lMiner", getJobStatsInfo(player, "miner", plugin), "§dNutze: /job skills miner"));
        if(plugin.getConfig().getInt("gui-layout.jobs.holzfaeller", 11) >= 0) gui.setItem(plugin.getConfig().getInt("gui-layout.jobs.holzfaeller", 11), createGuiItem(Material.IRON_AXE, "§a§lHolzfäller", getJobStatsInfo(player, "holzfaeller", plugin), "§dNutze: /job skills holzfaeller"));
        if(plugin.getConfig().getInt("gui-layout.jobs.farmer", 12) >= 0) gui.setItem(plugin.getConfig().getInt("gui-layout.jobs.farmer", 12), createGuiItem(Material.GOLDEN_HOE, "§e§lFarmer", getJobStatsInfo(player, "farmer", plugin), "§dNutze: /job skills farmer"));
        if(plugin.getConfig().getInt("gui-layout.jobs.jaeger", 14) >= 0) gui.setItem(plugin.getConfig().getInt("gui-layout.jobs.jaeger", 14), createGuiItem(Material.IRON_SWORD, "§c§lJäger", getJobStatsInfo(player, "jaeger", plugin), "§dNutze: /job skills jaeger"));
        if(plugin.getConfig().getInt("gui-layout.jobs.fischer", 15) >= 0) gui.setItem(plugin.getConfig().getInt("gui-layout.jobs.fischer", 15), createGuiItem(Material.FISHING_ROD, "§b§lFischer", getJobStatsInfo(player, "fischer", plugin), "§dNutze: /job skills fischer"));
        if(plugin.getConfig().getInt("gui-layout.jobs.crafter", 16) >= 0) gui.setItem(plugin.getConfig().getInt("gui-layout.jobs.crafter", 16), createGuiItem(Material.CRAFTING_TABLE, "§6§lCrafter", getJobStatsInfo(player, "crafter", plugin), "§dNutze: /job skills crafter"));

        // The employee count falls back to 0 for players with no entry.
        if (plugin.getConfig().getBoolean("gui-layout.features.employee.enabled", true))
            gui.setItem(plugin.getConfig().getInt("gui-layout.features.employee.slot", 28), createGuiItem(Material.EMERALD, "§a§lPassives Einkommen", "§7Mitarbeiter: §e" + d.playerEmployees.getOrDefault(player.getUniqueId(), 0), "§7Klicke zum Kaufen!"));
        
        // The lore shows the company name from playerCompany, or a fallback line when the player
        // has none.
        if (plugin.getConfig().getBoolean("gui-layout.features.companies.enabled", true))
            gui.setItem(plugin.getConfig().getInt("gui-layout.features.companies.slot", 29), createGuiItem(Material.BEACON, "§b§lFirmen & Gilden", d.playerCompany.containsKey(player.getUniqueId()) ? "§7Deine Firma: §e" + d.playerCompany.get(player.getUniqueId()) : "§7Keine Firma.", "§aKlicke für das Firmen-Menü!"));
        
        if (plugin.getConfig().getBoolean("gui-layout.features.stocks.enabled", true))
            gui.setItem(plugin.getConfig().getInt("gui-layout.features.stocks.slot", 30), createGuiItem(Material.PAPER, "§e§lAktienmarkt", "§7Kaufe Anteile von Firmen!"));

        if (plugin.getConfig().getBoolean("gui-layout.features.mayor.enabled", true))
            gui.setItem(plugin.getConfig().getInt("gui-layout.features.mayor.slot", 32), createGuiItem(Material.GOLD_BLOCK, "§6§lRathaus & Wahlen", "§7Wähle den Bürgermeister!"));

        if (plugin.getConfig().getBoolean("gui-layout.features.bank.enabled", true))
            gui.setItem(plugin.getConfig().getInt("gui-layout.features.bank.slot", 33), createGuiItem(Material.ENDER_CHEST, "§e§lZentralbank", "§7Lege Geld für 2% Zinsen an!"));

        if (plugin.getConfig().getBoolean("gui-layout.features.blackmarket.enabled", true))
            gui.setItem(plugin.getConfig().getInt("gui-layout.features.blackmarket.slot", 34), createGuiItem(Material.WITHER_SKELETON_SKULL, "§0§lSchwarzmarkt", "§c(Nur in der Nacht erreichbar!)"));
            
        player.openInventory(gui);
    }

    /**
     * The account item shows the invested amount from bankInvestments, with 0.0 for players who
     * have none, formatted to two decimal places in the default locale. The other two items are
     * labels only.
     */
    public static void openBankMenu(Player p, JobSystem plugin) {
        Inventory gui = Bukkit.createInventory(null, 27, BANK_GUI_NAME);
        double invested = plugin.getDataManager().bankInvestments.getOrDefault(p.getUniqueId(), 0.0);
        gui.setItem(11, createGuiItem(Material.GOLD_INGOT, "§a§l10.000$ Anlegen", "§7Gibt 2% Zinsen pro Stunde!"));
        gui.setItem(13, createGuiItem(Material.ENDER_CHEST, "§e§lDein Konto", "§7Angelegt: §a" + String.format("%.2f", invested) + "$"));
        gui.setItem(15, createGuiItem(Material.REDSTONE, "§c§l10.000$ Abheben", "§7Holt dein Geld aus der Bank."));
        p.openInventory(gui);
    }

    /**
     * Slots 0 to 2 show the first three entries of the feature manager's parallel item and price
     * arrays, matched by index, so both arrays need at least three elements. Slots 6 to 8 hold the
     * fixed mission items.
     */
    public static void openBlackMarket(Player p, JobSystem plugin) {
        Inventory gui = Bukkit.createInventory(null, 9, BM_GUI_NAME);
        for(int i=0; i<3; i++) {
            gui.setItem(i, createGuiItem(plugin.getFeatureManager().blackMarketItems[i], "§cSchwarzmarkt-Deal", "§7Ich zahle dir §e" + plugin.getFeatureManager().blackMarketPrices[i] + "$", "§7für 1x dieses Item!", "§a(Klick zum Verkaufen)"));
        }
        gui.setItem(6, createGuiItem(Material.SHULKER_BOX, "§5§lGestohlene Ware abgeben", "§7Hast du einen Schmuggler getötet?", "§7Gib sein Paket hier ab!"));
        gui.setItem(7, createGuiItem(Material.LEATHER_BOOTS, "§e§lSchmuggel-Mission starten", "§7Kosten: §c25.000$", "§7Belohnung: §a150.000$", "§cWARNUNG: Jeder Spieler sieht dich!"));
        gui.setItem(8, createGuiItem(Material.TNT, "§4§lFirmen-Sabotage", "§7Bezahle den Hehler, um die", "§7Konkurrenz zu zerstören!"));
        p.openInventory(gui);
    }

    public static void openSkillMenu(Player p, String job, JobSystem plugin) {
        // Requires that the player already has the job, which onCommand checks first. One skill
        // point is earned per five levels by integer division, and the three spent skill levels
        // are subtracted; at level 17 with skills {1,0,1}, that gives 3 − 2 = 1 available point.
        // The array of three levels maps, in order, to the greed, wisdom and magic items.
        Inventory gui = Bukkit.createInventory(null, 27, SKILL_GUI_NAME + " - " + job); DataManager d = plugin.getDataManager(); int lvl = d.getLevel(d.playerJobs.get(p.getUniqueId()).get(job)); int totalPts = lvl / 5; int[] skills = d.playerSkills.getOrDefault(p.getUniqueId(), new HashMap<>()).getOrDefault(job, new int[]{0,0,0}); int avail = totalPts - (skills[0] + skills[1] + skills[2]);
        gui.setItem(4, createGuiItem(Material.NETHER_STAR, "§d§lSkillpunkte: §e" + avail, "§7Alle 5 Level = 1 Punkt!"));
        gui.setItem(11, createGuiItem(Material.GOLD_INGOT, "§e§lPfad der Gier", "§7Level: §b" + skills[0], "§7Gibt +5% Geld", "§aKlick = Level-Up"));
        gui.setItem(13, createGuiItem(Material.EXPERIENCE_BOTTLE, "§a§lPfad der Weisheit", "§7Level: §b" + skills[1], "§7Gibt +5% XP", "§aKlick = Level-Up"));
        gui.setItem(15, createGuiItem(Material.ENCHANTED_BOOK, "§d§lPfad der Magie", "§7Level: §b" + skills[2], "§7Gibt +2% Drop-Chance", "§aKlick = Level-Up"));
        p.openInventory(gui);
    }

    public static void openMayorMenu(Player p, JobSystem plugin) {
        // isMayor compares the player's UUID with currentMayor, so it is false when no mayor is
        // set.
        Inventory gui = Bukkit.createInventory(null, 27, MAYOR_GUI_NAME); DataManager d = plugin.getDataManager(); boolean isMayor = p.getUniqueId().equals(d.currentMayor);
        // The tax rate is stored as a fraction and shown as a rounded percentage, so 0.075
        // displays as 8%. The last lore line is an empty string for players who are not mayor.
        gui.setItem(4, createGuiItem(Material.GOLD_BLOCK, "§6§lRathaus", "§7Server-Steuer: §c" + Math.round(d.serverTaxRate * 100) + "%", "§7Steuerkasse: §a" + String.format("%.2f", d.serverTaxVault) + "$", isMayor ? "§aDu bist der Bürgermeister!" : ""));
        if (isMayor) {
            gui.setItem(10, createGuiItem(Material.HOPPER, "§e§lSteuer ändern", "§7Klicke, um Steuer zu erhöhen (+1%).", "§7Maximal 15%."));
            gui.setItem(12, createGuiItem(Material.GOLD_INGOT, "§a§lGehalt abheben", "§7Hebt 10.000$ aus der", "§7Steuerkasse ab."));
            gui.setItem(14, createGuiItem(Material.WATER_BUCKET, "§b§lRegen beschwören", "§7Gut für Fischer!", "§7Kostet: §c5.000$ (Steuerkasse)"));
            gui.setItem(16, createGuiItem(Material.BLAZE_POWDER, "§c§lGlobaler Booster", "§7Zündet 1h Server-Booster!", "§7Kostet: §c50.000$ (Steuerkasse)"));
        } else {
            // The day of the week is taken from the server's default time zone, and the candidacy
            // item and vote hint appear only on Sunday.
            if (LocalDate.now().getDayOfWeek().toString().equals("SUNDAY")) { 
                gui.setItem(13, createGuiItem(Material.EMERALD, "§a§lKandidieren", "§7Kostet: 100.000$")); 
                p.sendMessage("§eWahl-Tipp: §b/job vote <Name>"); 
            } else {
                gui.setItem(13, createGuiItem(Material.BARRIER, "§c§lWahlen geschlossen", "§7Finden Sonntags statt.")); 
            }
        }
        p.openInventory(gui);
    }

    /**
     * The six pass icons have no lore, so createGuiItem gets an empty varargs array and sets an
     * empty lore list.
     */
    public static void openBPSubMenu(Player p, JobSystem plugin) {
        Inventory gui = Bukkit.createInventory(null, 27, BP_SUB_GUI_NAME);
        gui.setItem(10, createGuiItem(Material.IRON_PICKAXE, "§e§lMiner Pass")); gui.setItem(11, createGuiItem(Material.IRON_AXE, "§a§lHolzfäller Pass")); gui.setItem(12, createGuiItem(Material.GOLDEN_HOE, "§e§lFarmer Pass")); gui.setItem(14, createGuiItem(Material.IRON_SWORD, "§c§lJäger Pass")); gui.setItem(15, createGuiItem(Material.FISHING_ROD, "§b§lFischer Pass")); gui.setItem(16, createGuiItem(Material.CRAFTING_TABLE, "§6§lCrafter Pass"));
        p.openInventory(gui);
    }

    public static void openRewardsMenu(Player p, String job, JobSystem plugin) {
        // Players without the job get no menu and no message.
        if (!plugin.getDataManager().playerJobs.getOrDefault(p.getUniqueId(), new HashMap<>()).containsKey(job)) return;
        // A claim is recorded as job + "_" + tier, for example "miner_20". One claimed list per
        // player holds the ids for all jobs, which is why the job name is part of each id.
        Inventory gui = Bukkit.createInventory(null, 27, BP_GUI_NAME); int lvl = plugin.getDataManager().getLevel(plugin.getDataManager().playerJobs.get(p.getUniqueId()).get(job)); List<String> bp = plugin.getDataManager().claimedBattlePass.getOrDefault(p.getUniqueId(), new ArrayList<>()); int[] tiers = {10, 20, 30, 40, 50};
        // The five tiers 10 to 50 fill slots 11 to 15. A claimed tier shows as done, a tier the
        // player has reached shows as claimable, and any other tier shows the current level.
        for (int i = 0; i < tiers.length; i++) {
            String id = job + "_" + tiers[i];
            if (bp.contains(id)) gui.setItem(11 + i, createGuiItem(Material.MINECART, "§aLevel " + tiers[i], "§7Bereits abgeholt."));
            else if (lvl >= tiers[i]) gui.setItem(11 + i, createGuiItem(Material.CHEST_MINECART, "§eLevel " + tiers[i] + " Belohnung!", "§aKlicke zum Abholen!", "§8Job: " + job));
            else gui.setItem(11 + i, createGuiItem(Material.FURNACE_MINECART, "§cLevel " + tiers[i], "§7Du bist erst Level " + lvl));
        }
        p.openInventory(gui);
    }

    public static void openQuestMenu(Player p, JobSystem plugin) {
        // checkAndResetQuests runs before progress is read so that the menu shows state after any
        // daily reset. Missing entries fall back to four zero counters, four unclaimed flags and a
        // streak of 0.
        Inventory gui = Bukkit.createInventory(null, 27, QUEST_GUI_NAME); QuestManager qm = plugin.getQuestManager(); UUID uid = p.getUniqueId(); qm.checkAndResetQuests(uid); int[] prog = qm.questProgress.getOrDefault(uid, new int[]{0,0,0,0}); boolean[] claimed = qm.questClaimed.getOrDefault(uid, new boolean[]{false,false,false,false}); int streak = qm.playerStreaks.getOrDefault(uid, 0);
        // The bonus line is streak × streak-bonus-per-day × 100; with the default 0.02 and a 3-day
        // streak it shows 6.0% (double arithmetic may print extra digits).
        gui.setItem(4, createGuiItem(Material.NETHER_STAR, "§6§lDein Streak: §e" + streak + " Tage", "§7Bonus: §a+" + (streak * plugin.getConfig().getDouble("quests.streak-bonus-per-day", 0.02)*100) + "% §7Geld"));
        for (int i = 0; i < 4; i++) {
            // The slot formula gives 10, 11, 12 and then 14 for the fourth quest, leaving the
            // centre slot 13 empty. todaysQuests must hold at least four quests.
            QuestManager.DailyQuest quest = qm.todaysQuests[i]; int slot = 10 + i + (i == 3 ? 1 : 0);
            // A claimed quest shows as done before progress is checked, so it can't appear as
            // claimable again.
            if (claimed[i]) gui.setItem(slot, createGuiItem(Material.MINECART, quest.desc, "§a§lAbgeschlossen!"));
            else if (prog[i] >= quest.required) gui.setItem(slot, createGuiItem(Material.CHEST_MINECART, quest.desc, "§e§lKLICKE ZUM ABHOLEN", "§7Belohnung: §6" + quest.reward + "$"));
            else gui.setItem(slot, createGuiItem(Material.FURNACE_MINECART, quest.desc, "§8Fortschritt: §b" + prog[i] + " / " + quest.required));
        }
        p.openInventory(gui);
    }

    private static String getJobStatsInfo(Player player, String jobName, JobSystem plugin) {
        // The lore line shows the computed level when the player holds the job, and a "not
        // employed" line otherwise.
        return plugin.getDataManager().playerJobs.getOrDefault(player.getUniqueId(), new HashMap<>()).containsKey(jobName) ? "§aAktiv §8| §eLvl " + plugin.getDataManager().getLevel(plugin.getDataManager().playerJobs.get(player.getUniqueId()).get(jobName)) : "§cNicht angestellt.";
    }

    public static ItemStack createGuiItem(Material material, String name, String... lore) {
        // The varargs lore becomes a fixed-size list in the given order.
        ItemStack item = new ItemStack(material); ItemMeta meta = item.getItemMeta(); meta.setDisplayName(name); meta.setLore(Arrays.asList(lore)); item.setItemMeta(meta); return item;
    }

    /**
     * Returns null for the player name after "vote", which in Bukkit falls back to the default
     * completion of online player names. Every other case returns a list filtered by prefix,
     * ignoring case, which may be empty.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> comp = new ArrayList<>();
        if (args.length == 1) {
            // These four subcommands are always suggested. The gated ones are added under the same
            // config switches and defaults that onCommand uses, while "quest" and "rewards" are
            // left out of the first-argument list even though onCommand handles them.
            List<String> validCmds = new ArrayList<>(Arrays.asList("top", "quest", "skills", "vote"));
            if (plugin.getConfig().getBoolean("gui-layout.features.employee.enabled", true)) validCmds.add("employee");
            if (plugin.getConfig().getBoolean("gui-layout.features.stocks.enabled", true)) validCmds.add("stocks");
            if (plugin.getConfig().getBoolean("gui-layout.features.mayor.enabled", true)) validCmds.add("mayor");
            if (plugin.getConfig().getBoolean("gui-layout.features.companies.enabled", true)) validCmds.add("company");
            if (plugin.getConfig().getBoolean("gui-layout.features.bank.enabled", true)) validCmds.add("bank");
            if (plugin.getConfig().getBoolean("gui-layout.features.blackmarket.enabled", true)) validCmds.add("blackmarket");
            
            // Suggestions check only the permission, while onCommand also accepts operators, so an
            // operator without the permission can run admin and booster but is not offered them.
            if (sender.hasPermission("jobsystem.admin")) { validCmds.add("admin"); validCmds.add("booster"); }
            for(String s : validCmds) if(s.startsWith(args[0].toLowerCase())) comp.add(s);
        }
        else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("vote")) return null;
            // After "admin", both online player names and "resolveelection" are offered, since the
            // second argument can be either.
            if (args[0].equalsIgnoreCase("admin") && sender.hasPermission("jobsystem.admin")) { for (Player o : Bukkit.getOnlinePlayers()) if (o.getName().toLowerCase().startsWith(args[1].toLowerCase())) comp.add(o.getName()); if ("resolveelection".startsWith(args[1].toLowerCase())) comp.add("resolveelection"); return comp; }
            if (args[0].equalsIgnoreCase("company")) for(String s : Arrays.asList("create", "invite", "join", "leave", "deposit", "sethome", "home")) if(s.startsWith(args[1].toLowerCase())) comp.add(s);
            // The second argument for top, skills and rewards is one of the six built-in job
            // names, the same keys used for the job menu icons.
            if (args[0].equalsIgnoreCase("top") || args[0].equalsIgnoreCase("skills") || args[0].equalsIgnoreCase("rewards")) for(String s : Arrays.asList("miner", "holzfaeller", "farmer", "jaeger", "fischer", "crafter")) if(s.startsWith(args[1].toLowerCase())) comp.add(s);
        }
        else if (args.length == 3 && args[0].equalsIgnoreCase("admin") && sender.hasPermission("jobsystem.admin") && !args[1].equalsIgnoreCase("resolveelection")) {
            for(String s : Arrays.asList("addxp", "removexp", "setlevel", "addprestige")) if(s.startsWith(args[2].toLowerCase())) comp.add(s);
        }
        else if (args.length == 4 && args[0].equalsIgnoreCase("admin") && sender.hasPermission("jobsystem.admin") && !args[1].equalsIgnoreCase("resolveelection")) {
            for(String s : Arrays.asList("miner", "holzfaeller", "farmer", "jaeger", "fischer", "crafter")) if(s.startsWith(args[3].toLowerCase())) comp.add(s);
        }
        return comp;
    }
}
