/*
 * Bukkit event listener that drives the job plugin's chest menus and turns world events into job
 * progress. Inventory clicks are routed by view title to one branch per menu. Each branch cancels
 * the click, reads or changes the shared state held by the data, company, quest and feature
 * managers, charges or pays through the economy, and usually reopens the menu to redraw it. Block,
 * mob, fishing and crafting events feed processJobAction and quest updates. Placed blocks are
 * recorded first, so breaking one of them later pays nothing. Teleport, glide and death handlers
 * police players on a smuggling run, and the chat handler adds company tags and prestige stars.
 */
package Jalvara.jobsystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class JobListener implements Listener {
    /**
     * Entry point to the config, economy, data, company, quest and feature managers; set once in
     * the constructor.
     */
    private final JobSystem plugin;

    public JobListener(JobSystem plugin) {
        this.plugin = plugin;
    }

    /**
     * Saves the company vault when its menu closes. The whole contents array of the closed
     * inventory replaces the vault of the closer's company, so items moved in or out persist only
     * at this point. Players without a company are ignored.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getView().getTitle().equals(CompanyManager.VAULT_GUI)) {
            DataManager dm = plugin.getDataManager();
            if (dm.playerCompany.containsKey(event.getPlayer().getUniqueId())) {
                dm.companies.get(dm.playerCompany.get(event.getPlayer().getUniqueId())).vault = event.getInventory().getContents();
            }
        }
    }

    /**
     * Dispatches every inventory click by the view title. Titles are compared with the menu
     * constants, so any view that shows the same title is handled the same way. Clicks by
     * non-players and on empty slots stop early.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player p = (Player) event.getWhoClicked();
        if (event.getCurrentItem() == null) return;
        String title = event.getView().getTitle();
        DataManager dm = plugin.getDataManager();
        UUID u = p.getUniqueId();
        Material type = event.getCurrentItem().getType();

        // --- 0. AKTIEN MARKT ---
        if (title.equals(CompanyManager.STOCKS_GUI)) {
            // Cancelling keeps the menu icons from being taken; every branch below does the same
            // first.
            event.setCancelled(true);
            if (type == Material.PAPER) {
                // The company name is the display name with its fixed prefix removed, e.g.
                // '§e§lAktie: Nord' gives 'Nord'. A name that matches no company makes c null, and
                // nothing is bought.
                String cName = event.getCurrentItem().getItemMeta().getDisplayName().replace("§e§lAktie: ", "");
                DataManager.Company c = dm.companies.get(cName);
                // A purchase needs at least one share left for sale and a balance of at least the
                // share price. The price moves from the player to the company bank, the buyer's
                // share count rises by one, and the market is reopened to show the new numbers.
                if (c != null && c.sharesForSale > 0 && plugin.getEcon().getBalance(p) >= c.sharePrice) {
                    plugin.getEcon().withdrawPlayer(p, c.sharePrice);
                    c.bank += c.sharePrice;
                    c.sharesForSale--;
                    c.shares.put(u, c.shares.getOrDefault(u, 0) + 1);
                    p.sendMessage("§aAktie gekauft!");
                    plugin.getCompanyManager().openStockMarket(p);
                }
            }
        }

        // --- 1. HAUPTMENÜ ---
        else if (title.equals(JobCommand.GUI_NAME)) {
            event.setCancelled(true);
            // Each menu feature is checked against its config switch, which defaults to enabled. A
            // disabled feature falls through to the job icons below, where its material matches no
            // job, so the click returns.
            if (type == Material.EMERALD && plugin.getConfig().getBoolean("gui-layout.features.employee.enabled", true)) {
                // An employee costs settings.employee-cost (10000 by default) and adds one to the
                // player's employee count. With too little money nothing happens and the menu
                // stays open.
                double cost = plugin.getConfig().getDouble("settings.employee-cost", 10000.0);
                if (plugin.getEcon().getBalance(p) >= cost) {
                    plugin.getEcon().withdrawPlayer(p, cost);
                    dm.playerEmployees.put(u, dm.playerEmployees.getOrDefault(u, 0) + 1);
                    p.sendMessage("§aMitarbeiter gekauft!");
                    JobCommand.openJobMenu(p, plugin);
                }
                return;
            }
            if (type == Material.BEACON && plugin.getConfig().getBoolean("gui-layout.features.companies.enabled", true)) {
                if (dm.playerCompany.containsKey(u)) plugin.getCompanyManager().openMainGUI(p);
                else p.sendMessage("§e/job company create <Name>");
                return;
            }
            if (type == Material.PAPER && plugin.getConfig().getBoolean("gui-layout.features.stocks.enabled", true)) {
                plugin.getCompanyManager().openStockMarket(p);
                return;
            }
            if (type == Material.GOLD_BLOCK && plugin.getConfig().getBoolean("gui-layout.features.mayor.enabled", true)) {
                JobCommand.openMayorMenu(p, plugin);
                return;
            }
            if (type == Material.ENDER_CHEST && plugin.getConfig().getBoolean("gui-layout.features.bank.enabled", true)) {
                JobCommand.openBankMenu(p, plugin);
                return;
            }
            if (type == Material.WITHER_SKELETON_SKULL && plugin.getConfig().getBoolean("gui-layout.features.blackmarket.enabled", true)) {
                // World time from 13000 to 23000 ticks, both ends included, counts as night for
                // the black market.
                if (p.getWorld().getTime() >= 13000 && p.getWorld().getTime() <= 23000)
                    JobCommand.openBlackMarket(p, plugin);
                else p.sendMessage("§cNur nachts...");
                return;
            }
            // Each job icon maps to the job key used in playerJobs and the job configs. Any other
            // icon leaves the name empty and ends the click.
            String jobName = "";
            if (type == Material.IRON_PICKAXE) jobName = "miner";
            else if (type == Material.IRON_AXE) jobName = "holzfaeller";
            else if (type == Material.GOLDEN_HOE) jobName = "farmer";
            else if (type == Material.IRON_SWORD) jobName = "jaeger";
            else if (type == Material.FISHING_ROD) jobName = "fischer";
            else if (type == Material.CRAFTING_TABLE) jobName = "crafter";
            if (jobName.isEmpty()) return;
            // Clicking a job toggles it. A job not yet held is joined with 0 progress if fewer
            // than settings.max-jobs (2 by default) are held, and a held job is quit. With max 2
            // and miner and farmer held, clicking fischer changes nothing but still stores the map
            // and redraws the menu.
            HashMap<String, Integer> currentJobs = dm.playerJobs.getOrDefault(u, new HashMap<>());
            if (!currentJobs.containsKey(jobName) && currentJobs.size() < plugin.getConfig().getInt("settings.max-jobs", 2)) {
                currentJobs.put(jobName, 0);
                p.sendMessage("§aAngestellt als " + jobName);
            } else if (currentJobs.containsKey(jobName)) {
                currentJobs.remove(jobName);
                p.sendMessage("§eGekündigt.");
            }
            // Storing the map back is needed because getOrDefault returns a fresh map for a player
            // with no entry yet.
            dm.playerJobs.put(u, currentJobs);
            JobCommand.openJobMenu(p, plugin);
        }
        // --- 2. BANK ---
        else if (title.equals(JobCommand.BANK_GUI_NAME)) {
            event.setCancelled(true);
            // Deposits and withdrawals move fixed steps of 10000 between the economy balance and
            // the player's bankInvestments entry.
            double current = dm.bankInvestments.getOrDefault(u, 0.0);
            if (type == Material.GOLD_INGOT) {
                if (plugin.getEcon().getBalance(p) >= 10000) {
                    plugin.getEcon().withdrawPlayer(p, 10000);
                    dm.bankInvestments.put(u, current + 10000);
                    p.sendMessage("§a10.000$ angelegt!");
                    JobCommand.openBankMenu(p, plugin);
                } else p.sendMessage("§cDu hast keine 10.000$!");
            } else if (type == Material.REDSTONE) {
                if (current >= 10000) {
                    plugin.getEcon().depositPlayer(p, 10000);
                    dm.bankInvestments.put(u, current - 10000);
                    p.sendMessage("§c10.000$ abgehoben!");
                    JobCommand.openBankMenu(p, plugin);
                } else p.sendMessage("§cZu wenig Geld!");
            }
        }
        // --- 3. SCHWARZMARKT (SABOTAGE, SCHMUGGELN) ---
        else if (title.equals(JobCommand.BM_GUI_NAME)) {
            event.setCancelled(true);

            if (type == Material.LEATHER_BOOTS) { // SCHMUGGEL QUEST
                if (dm.activeSmugglers.containsKey(u)) { p.sendMessage("§cDu schmuggelst bereits!"); return; }
                if (plugin.getEcon().getBalance(p) >= 25000) {
                    plugin.getEcon().withdrawPlayer(p, 25000);
                    // Each axis gets +2000 or -2000 from its own coin flip, so the drop point is
                    // one of four diagonal spots about 2828 blocks away. Y is then set one above
                    // the highest block there.
                    Location target = p.getLocation().clone().add((new Random().nextBoolean() ? 2000 : -2000), 0, (new Random().nextBoolean() ? 2000 : -2000));
                    target.setY(p.getWorld().getHighestBlockYAt(target) + 1);
                    // An entry in activeSmugglers marks the run. The teleport, glide and death
                    // handlers below read it, and a second run is refused while it exists.
                    dm.activeSmugglers.put(u, target);
                    // Glowing with amplifier 0 for 999999 ticks, not ambient, with no particles
                    // and the icon shown, keeps the smuggler visible for the run.
                    p.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 999999, 0, false, false, true));
                    p.sendMessage("§c§lSCHMUGGEL GESTARTET! §7Laufe zu X: " + target.getBlockX() + " Z: " + target.getBlockZ());
                    p.closeInventory();
                } else p.sendMessage("§cDir fehlen 25.000$ Startkapital!");
            }
            else if (type == Material.TNT) { // SABOTAGE
                if (!dm.playerCompany.containsKey(u)) { p.sendMessage("§cDu hast keine Firma!"); return; }
                // Sabotage needs a company here; the owner check comes later, in the sabotage menu
                // click.
                plugin.getCompanyManager().openSabotageMenu(p);
            }
            else if (type == Material.SHULKER_BOX) { // STOLEN GOODS ABGEBEN
                // Any one shulker box in the inventory, named or not, is taken, and 50000 is paid.
                if (p.getInventory().contains(Material.SHULKER_BOX)) {
                    ItemStack box = p.getInventory().getItem(p.getInventory().first(Material.SHULKER_BOX)).clone(); box.setAmount(1); p.getInventory().removeItem(box);
                    plugin.getEcon().depositPlayer(p, 50000);
                    p.sendMessage("§8[§0Hehler§8] §7Hehehe... gute Arbeit. Hier sind 50.000$.");
                }
            }
            else { // NORMALER HANDEL
                // Other black market clicks go by raw slot. Slots 0 to 2 index the feature
                // manager's item and price arrays, so a click in slot 1 sells one
                // blackMarketItems[1] for blackMarketPrices[1].
                int slot = event.getRawSlot();
                if (slot >= 0 && slot < 3) {
                    Material req = plugin.getFeatureManager().blackMarketItems[slot];
                    if (p.getInventory().contains(req, 1)) {
                        // Only one item is taken, because a copy of the first matching stack is
                        // set to amount 1 before removeItem.
                        ItemStack item = p.getInventory().getItem(p.getInventory().first(req)).clone(); item.setAmount(1); p.getInventory().removeItem(item);
                        plugin.getEcon().depositPlayer(p, plugin.getFeatureManager().blackMarketPrices[slot]);
                        p.sendMessage("§8[§0Hehler§8] §7Gutes Geschäft...");
                        p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_TRADE, 1f, 1f);
                        p.closeInventory();
                    } else {
                        p.sendMessage("§cDu hast das gesuchte Item nicht im Inventar!");
                    }
                }
            }
        }
        // --- 4. SABOTAGE KAUFEN ---
        else if (title.equals(CompanyManager.SABOTAGE_GUI)) {
            event.setCancelled(true);
            if (type == Material.TNT) {
                DataManager.Company ownC = dm.companies.get(dm.playerCompany.get(u));
                // Only the OWNER role may order sabotage, and the company bank must hold at least
                // 250000.
                if (!ownC.roles.getOrDefault(u, "MEMBER").equals("OWNER")) { p.sendMessage("§cNur der Besitzer darf Sabotage anordnen!"); return; }
                if (ownC.bank < 250000) { p.sendMessage("§cDeine Firmen-Bank hat keine 250.000$!"); return; }

                // The target company comes from the icon's display name with the '§c§lSabotiere: '
                // prefix removed. An unknown name costs nothing.
                String targetCompName = event.getCurrentItem().getItemMeta().getDisplayName().replace("§c§lSabotiere: ", "");
                DataManager.Company targetC = dm.companies.get(targetCompName);
                if (targetC != null) {
                    ownC.bank -= 250000;
                    // The end time is set, not added to, so sabotaging an already sabotaged
                    // company restarts its 24 hours from now.
                    targetC.sabotagedUntil = System.currentTimeMillis() + 86400000L; // 24h
                    p.sendMessage("§aDie Firma §e" + targetCompName + " §awurde erfolgreich für 24 Stunden sabotiert!");
                    p.closeInventory();
                }
            }
        }
        // --- SKILL TREE ---
        else if (title.startsWith(JobCommand.SKILL_GUI_NAME)) {
            event.setCancelled(true);
            // The job key is the part of the title after ' - ', so the skill menu title must carry
            // it in that form.
            String job = title.split(" - ")[1];
            int lvl = dm.getLevel(dm.playerJobs.get(u).get(job));
            int[] sk = dm.playerSkills.getOrDefault(u, new HashMap<>()).getOrDefault(job, new int[]{0,0,0});
            // There is one skill point per 5 levels, minus the points spent: level 23 with skills
            // 2, 1, 0 gives 23/5 - 3 = 1 point left. Index 0 is raised by the gold ingot, 1 by the
            // experience bottle and 2 by the enchanted book. The block break handler reads index 2
            // as the magic skill.
            int avail = (lvl / 5) - (sk[0] + sk[1] + sk[2]);
            if (avail > 0) {
                if (type == Material.GOLD_INGOT) sk[0]++;
                else if (type == Material.EXPERIENCE_BOTTLE) sk[1]++;
                else if (type == Material.ENCHANTED_BOOK) sk[2]++;
                // The array and map, which may be fresh, are put back so that a first point is
                // stored. An icon that matches no skill still plays the sound and redraws the
                // menu.
                HashMap<String, int[]> allSk = dm.playerSkills.getOrDefault(u, new HashMap<>());
                allSk.put(job, sk);
                dm.playerSkills.put(u, allSk);
                p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 2f);
                JobCommand.openSkillMenu(p, job, plugin);
            } else p.sendMessage("§cDu hast keine Skillpunkte!");
        }
        // --- 5. FIRMEN-HUD ---
        else if (title.equals(CompanyManager.MAIN_GUI)) {
            event.setCancelled(true);
            // The company is looked up from the clicker's company name. Each icon below is tested
            // on its own, not as an else chain.
            DataManager.Company c = dm.companies.get(dm.playerCompany.get(u));
            if (type == Material.CHEST) plugin.getCompanyManager().openVault(p);
            if (type == Material.DIAMOND) { plugin.getCompanyManager().distributeDividends(p, c); p.closeInventory(); }
            if (type == Material.COMPARATOR) plugin.getCompanyManager().openSettingsGUI(p);
            if (type == Material.ENDER_PEARL) { if (c.hq == null) p.sendMessage("§cKein HQ!"); else p.teleport(c.hq); }
            // The 2h booster is paid from the company bank and doubles the members' job rewards.
            if (type == Material.BLAZE_POWDER) { if (c.bank < 50000) { p.sendMessage("§cDeine Firmen-Bank hat keine 50.000$!"); return; } c.bank -= 50000; c.boosterEndTime = System.currentTimeMillis() + 7200000L; p.sendMessage("§aFirmen-Booster für 2 Stunden gekauft!"); plugin.getCompanyManager().openMainGUI(p); }
            // The owner can release 10 of their own shares onto the market at a time. This also
            // sets the share price to 10000, replacing any earlier price.
            if (type == Material.PAPER && c.owner.equals(u) && c.shares.getOrDefault(u, 0) >= 10) {
                c.shares.put(u, c.shares.get(u) - 10);
                c.sharesForSale += 10; c.sharePrice = 10000;
                p.sendMessage("§a10 Aktien für je 10.000$ an die Börse gegeben!");
            }
        }
        else if (title.equals(CompanyManager.SETTINGS_GUI)) {
            event.setCancelled(true);
            DataManager.Company c = dm.companies.get(dm.playerCompany.get(u));
            // Settings change only for the OWNER role; clicks by other members do nothing.
            if (!c.roles.getOrDefault(u, "MEMBER").equals("OWNER")) return;
            // The company tax rate climbs by 0.05 per click and falls back to 0.0 once it passes
            // 0.5.
            if (type == Material.HOPPER) { c.taxRate += 0.05; if (c.taxRate > 0.5) c.taxRate = 0.0; plugin.getCompanyManager().openSettingsGUI(p); }
            // An upgrade costs the company level times 50000 from the company bank, e.g. level 3
            // pays 150000 to reach level 4. Without enough money nothing happens.
            if (type == Material.ANVIL) { double cost = c.level * 50000; if (c.bank >= cost) { c.bank -= cost; c.level++; p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_USE, 1f, 1f); plugin.getCompanyManager().openSettingsGUI(p); } }
            // The specialization cycles through NONE and the six job keys, wrapping from crafter
            // back to NONE. A value not in the list has index -1 and so also moves to NONE.
            if (type == Material.ENCHANTED_BOOK) { String[] specs = {"NONE", "miner", "holzfaeller", "farmer", "jaeger", "fischer", "crafter"}; c.specialization = specs[(Arrays.asList(specs).indexOf(c.specialization) + 1) % specs.length]; plugin.getCompanyManager().openSettingsGUI(p); }
            if (type == Material.BARRIER) plugin.getCompanyManager().openMainGUI(p);
        }
        // --- 6. RATHAUS ---
        else if (title.equals(JobCommand.MAYOR_GUI_NAME)) {
            event.setCancelled(true);
            // Only the current mayor gets the tax and vault actions. Anyone can pay 100000 to
            // become a candidate, which sets the player's entry back to 0 if it already exists.
            boolean isMayor = u.equals(dm.currentMayor);
            if (type == Material.EMERALD && plugin.getEcon().getBalance(p) >= 100000) { plugin.getEcon().withdrawPlayer(p, 100000); dm.mayoralCandidates.put(u, 0); p.sendMessage("§aKandidat!"); p.closeInventory(); }
            if (isMayor) {
                // Server tax climbs by 0.01 per click and resets to 0.0 once it is above 0.15. The
                // salary, the rain and the one hour server booster (3600000 ms on the plugin's
                // boosterEndTime) are paid from serverTaxVault at 10000, 5000 and 50000.
                if (type == Material.HOPPER) { dm.serverTaxRate += 0.01; if (dm.serverTaxRate > 0.15) dm.serverTaxRate = 0.0; JobCommand.openMayorMenu(p, plugin); }
                else if (type == Material.GOLD_INGOT) { if (dm.serverTaxVault >= 10000) { dm.serverTaxVault -= 10000; plugin.getEcon().depositPlayer(p, 10000); p.sendMessage("§a10.000$ Gehalt abgehoben."); JobCommand.openMayorMenu(p, plugin); } else p.sendMessage("§cZu wenig Geld!"); }
                else if (type == Material.WATER_BUCKET) { if (dm.serverTaxVault >= 5000) { dm.serverTaxVault -= 5000; p.getWorld().setStorm(true); Bukkit.broadcastMessage("§bRegen beschworen!"); JobCommand.openMayorMenu(p, plugin); } else p.sendMessage("§cZu wenig Geld!"); }
                else if (type == Material.BLAZE_POWDER) { if (dm.serverTaxVault >= 50000) { dm.serverTaxVault -= 50000; plugin.boosterEndTime = System.currentTimeMillis() + 3600000; Bukkit.broadcastMessage("§e§lBooster gezündet!"); JobCommand.openMayorMenu(p, plugin); } else p.sendMessage("§cZu wenig Geld!"); }
            }
        }
        // --- 7. BATTLE PASS LOGIK ---
        else if (title.equals(JobCommand.BP_SUB_GUI_NAME)) {
            event.setCancelled(true);
            String j = "";
            // Uses the same icon-to-job mapping as the main menu, here to open that job's reward
            // track.
            if (type == Material.IRON_PICKAXE) j = "miner"; else if (type == Material.IRON_AXE) j = "holzfaeller";
            else if (type == Material.GOLDEN_HOE) j = "farmer"; else if (type == Material.IRON_SWORD) j = "jaeger"; else if (type == Material.FISHING_ROD) j = "fischer"; else if (type == Material.CRAFTING_TABLE) j = "crafter";
            if (!j.isEmpty()) JobCommand.openRewardsMenu(p, j, plugin);
        }
        else if (title.equals(JobCommand.BP_GUI_NAME)) {
            event.setCancelled(true);
            if (type == Material.CHEST_MINECART) {
                // The level comes from the digits of the reward icon's display name, e.g. 'Stufe
                // 15' gives 15. The job comes from the lore line holding 'Job: '. Together they
                // form the claim id, e.g. miner_15.
                int lvl = Integer.parseInt(event.getCurrentItem().getItemMeta().getDisplayName().replaceAll("[^0-9]", ""));
                String tJ = ""; for(String line : event.getCurrentItem().getItemMeta().getLore()) if(line.contains("Job: ")) { tJ = line.replace("§8Job: ", ""); break; }
                String cid = tJ + "_" + lvl;
                List<String> cl = dm.claimedBattlePass.getOrDefault(u, new ArrayList<>());
                // A claim id is paid once, at lvl times 1000 (15000 for level 15). It is then
                // recorded in claimedBattlePass, so a repeat click does nothing.
                if (!cl.contains(cid)) { cl.add(cid); dm.claimedBattlePass.put(u, cl); plugin.getEcon().depositPlayer(p, lvl * 1000); p.sendMessage("§aAbgeholt!"); p.closeInventory(); }
            }
        }
        else if (title.equals(JobCommand.QUEST_GUI_NAME)) {
            event.setCancelled(true);
            if (type == Material.CHEST_MINECART) {
                QuestManager qm = plugin.getQuestManager();
                int[] prog = qm.questProgress.get(u); boolean[] claimed = qm.questClaimed.get(u);
                // One click claims every finished, unclaimed quest of the four, each with the streak bonus the menu shows.
                double bonus = 1.0 + qm.playerStreaks.getOrDefault(u, 0) * plugin.getConfig().getDouble("quests.streak-bonus-per-day", 0.02);
                // A quest pays its reward times the bonus: a 5 day streak at 0.02 per day gives
                // 1.1, so a 1000 reward pays 1100. The claimed flags are set in the same array
                // that is stored back.
                for (int i = 0; i < 4; i++) { if (prog[i] >= qm.todaysQuests[i].required && !claimed[i]) { claimed[i] = true; plugin.getEcon().depositPlayer(p, qm.todaysQuests[i].reward * bonus); p.sendMessage("§aQuest-Belohnung!"); } }
                qm.questClaimed.put(u, claimed); p.closeInventory();
            }
        }
    }

    /**
     * While a player is on a smuggling run, ender pearl and command teleports are cancelled; other
     * teleport causes still go through.
     */
    @EventHandler public void onTeleport(PlayerTeleportEvent e) { if (plugin.getDataManager().activeSmugglers.containsKey(e.getPlayer().getUniqueId()) && (e.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL || e.getCause() == PlayerTeleportEvent.TeleportCause.COMMAND)) { e.setCancelled(true); e.getPlayer().sendMessage("§cSchmuggler können sich nicht teleportieren!"); } }
    /**
     * Starting to glide is cancelled for smugglers, while stopping a glide is let through.
     */
    @EventHandler public void onGlide(EntityToggleGlideEvent e) { if (e.getEntity() instanceof Player && e.isGliding() && plugin.getDataManager().activeSmugglers.containsKey(e.getEntity().getUniqueId())) { e.setCancelled(true); e.getEntity().sendMessage("§cElytren sind für Schmuggler zu auffällig!"); } }
    /**
     * Dying ends the run by removing the activeSmugglers entry and drops a named shulker box at
     * the death spot. Whoever picks it up can hand it in at the black market.
     */
    @EventHandler public void onDeath(PlayerDeathEvent e) { if (plugin.getDataManager().activeSmugglers.containsKey(e.getEntity().getUniqueId())) { plugin.getDataManager().activeSmugglers.remove(e.getEntity().getUniqueId()); e.getEntity().getWorld().dropItem(e.getEntity().getLocation(), JobCommand.createGuiItem(Material.SHULKER_BOX, "§5Gestohlene Schmuggelware", "§7Abgeben beim Hehler im Schwarzmarkt!")); e.getEntity().sendMessage("§cDu wurdest getötet und hast deine Schmuggelware verloren!"); } }
    /**
     * Mobs from spawners get from_spawner metadata, which onEntityDeath checks so that they give
     * no job or quest progress.
     */
    @EventHandler public void onSpawnerSpawn(SpawnerSpawnEvent event) { event.getEntity().setMetadata("from_spawner", new FixedMetadataValue(plugin, true)); }
    /**
     * Placed blocks are recorded as 'world:x:y:z', the same key that onBlockBreak builds.
     */
    @EventHandler public void onBlockPlace(BlockPlaceEvent event) { plugin.getDataManager().placedBlocks.add(event.getBlock().getWorld().getName() + ":" + event.getBlock().getX() + ":" + event.getBlock().getY() + ":" + event.getBlock().getZ()); }

    /**
     * ignoreCancelled skips breaks that another handler already cancelled, so those earn nothing.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player p = event.getPlayer(); Block b = event.getBlock();
        String loc = b.getWorld().getName() + ":" + b.getX() + ":" + b.getY() + ":" + b.getZ();
        // Breaking a recorded placed block removes its key and returns before any quest, perk or
        // job reward.
        if (plugin.getDataManager().placedBlocks.contains(loc)) { plugin.getDataManager().placedBlocks.remove(loc); return; }

        String blockName = b.getType().name();
        plugin.getQuestManager().updateQuest(p, "BREAK", blockName, b.getY());
        // Index 2 of each job's skill array adds 2 percent per point to the perk chances below.
        // Players with no skills read 0.
        int magicSkillMiner = plugin.getDataManager().playerSkills.getOrDefault(p.getUniqueId(), new HashMap<>()).getOrDefault("miner", new int[]{0,0,0})[2];
        int magicSkillHolz = plugin.getDataManager().playerSkills.getOrDefault(p.getUniqueId(), new HashMap<>()).getOrDefault("holzfaeller", new int[]{0,0,0})[2];

        // AutoSmelt
        if (blockName.contains("ORE") && plugin.getDataManager().isJobLevel(p, "miner", 30) && new Random().nextInt(100) < plugin.getConfig().getInt("settings.perks.auto-smelt-chance", 25) + (magicSkillMiner * 2)) {
            Material drop = blockName.contains("IRON") ? Material.IRON_INGOT : blockName.contains("GOLD") ? Material.GOLD_INGOT : blockName.contains("COPPER") ? Material.COPPER_INGOT : null;
            if (drop != null) { event.setDropItems(false); b.getWorld().dropItemNaturally(b.getLocation(), new ItemStack(drop)); b.getWorld().playSound(b.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, 1f, 1f); }
        }

        // Baumfäller
        if (blockName.contains("LOG") && plugin.getDataManager().isJobLevel(p, "holzfaeller", 40) && new Random().nextInt(100) < plugin.getConfig().getInt("settings.perks.timber-chance", 20) + (magicSkillHolz * 2)) {
            for(int i=1; i<8; i++) { Block up = b.getRelative(0, i, 0); if(!up.getType().name().contains("LOG")) break; up.breakNaturally(); }
        }

        // The same blocks.<name> key is passed for the miner and holzfaeller jobs, and for farmer
        // below.
        plugin.getDataManager().processJobAction(p, "miner", "blocks." + blockName);
        plugin.getDataManager().processJobAction(p, "holzfaeller", "blocks." + blockName);
        // Ageable blocks such as crops count for farmer only at maximum age; other blocks are
        // always passed to farmer.
        if (b.getBlockData() instanceof Ageable ageable) { if (ageable.getAge() == ageable.getMaximumAge()) plugin.getDataManager().processJobAction(p, "farmer", "blocks." + blockName); }
        else plugin.getDataManager().processJobAction(p, "farmer", "blocks." + blockName);
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Only kills by a player of mobs that did not come from a spawner count, and a player
        // victim ends the handler.
        if (event.getEntity().getKiller() != null && !event.getEntity().hasMetadata("from_spawner")) {
            if (event.getEntity() instanceof Player) return; 
            Player p = event.getEntity().getKiller(); String mobName = event.getEntity().getType().name();
            // The quest update gets the mob type name, and 100 in the place where block breaks
            // pass the block's Y.
            plugin.getQuestManager().updateQuest(p, "KILL", mobName, 100);
            // A mob with its own mobs.<TYPE> entry in the jaeger config uses that entry. Any other
            // mob, or a missing jaeger config, falls back to mobs.ANY.
            if(plugin.getDataManager().jobConfigs.get("jaeger") != null && plugin.getDataManager().jobConfigs.get("jaeger").contains("mobs." + mobName)) plugin.getDataManager().processJobAction(p, "jaeger", "mobs." + mobName);
            else plugin.getDataManager().processJobAction(p, "jaeger", "mobs.ANY");
        }
    }

    /**
     * Only a caught item entity counts, keyed by its material as items.<TYPE>.
     */
    @EventHandler public void onPlayerFish(PlayerFishEvent event) { if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH && event.getCaught() instanceof Item caught) { plugin.getDataManager().processJobAction(event.getPlayer(), "fischer", "items." + caught.getItemStack().getType().name()); } }
    /**
     * The material of the recipe's result is passed as items.<TYPE> for the crafter job.
     */
    @EventHandler public void onCraftItem(CraftItemEvent event) { if (event.getWhoClicked() instanceof Player) plugin.getDataManager().processJobAction((Player) event.getWhoClicked(), "crafter", "items." + event.getRecipe().getResult().getType().name()); }

    /**
     * HIGHEST priority runs after the lower priorities, so the prefix wraps the format set by
     * them.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String prefix = "";
        if (plugin.getConfig().getBoolean("settings.show-company-tags") && plugin.getDataManager().playerCompany.containsKey(player.getUniqueId())) {
            // '%' in the company name would be read as a format specifier
            prefix += "§8[§b" + String.valueOf(plugin.getDataManager().playerCompany.get(player.getUniqueId())).replace("%", "%%") + "§8] ";
        }
        // Stars are the sum of the player's prestige values over all jobs, shown up to 5: prestige
        // 2 and 4 gives 6, shown as 5 stars.
        if (plugin.getConfig().getBoolean("settings.show-prestige-stars")) {
            int stars = 0;
            if (plugin.getDataManager().playerPrestige.containsKey(player.getUniqueId())) for (int val : plugin.getDataManager().playerPrestige.get(player.getUniqueId()).values()) stars += val;
            if (stars > 0) prefix += "§6" + "⭐".repeat(Math.min(stars, 5)) + " ";
        }
        // The prefix goes in front of the format string kept by earlier handlers and resets the
        // colour to white before it.
        event.setFormat(prefix + "§f" + event.getFormat());
    }
}
