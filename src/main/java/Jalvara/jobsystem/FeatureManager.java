/*
 * Runs the plugin's timed economy features: a date-seeded black market offer, a smuggling delivery
 * check, passive employee income, random rush hours for one job, and an hourly pass over job
 * multipliers, company payroll, bank investments and elections. The constructor fills the black
 * market first and then schedules four repeating tasks on the Bukkit scheduler, so this work runs
 * on the server's main thread. The tasks share state through public fields here and through the
 * maps held by the plugin's DataManager.
 */
package Jalvara.jobsystem;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class FeatureManager {

    /**
     * Owning plugin; every task gets the scheduler owner, config, economy and DataManager from it.
     */
    private final JobSystem plugin;

    /**
     * Job key currently in rush hour, or an empty string when none is active; the rush-hour task
     * sets and clears it.
     */
    public String activeRushJob = "";

    // Für Black Market Rotation
    public Material[] blackMarketItems = new Material[3];
    /**
     * Parallel to blackMarketItems: index i holds the price for item i.
     */
    public double[] blackMarketPrices = new double[3];

    // Ökonomie-Multiplikatoren pro Job (erholen sich stündlich bis max. 1.2)
    public HashMap<String, Double> ecoMultipliers = new HashMap<>();

    public FeatureManager(JobSystem plugin) {
        this.plugin = plugin;
        // Generating before scheduling means both arrays hold values from the start.
        generateBlackMarket(); // Black Market sofort generieren
        startTasks();
    }

    // ---- BLACK MARKET ----
    public void generateBlackMarket() {
        // Seeding with the epoch day gives the same three items and prices for a whole calendar
        // day, even after a restart, and a new set on the next day.
        Random r = new Random(LocalDate.now().toEpochDay());
        Material[] pool = {Material.DIAMOND_BLOCK, Material.ANCIENT_DEBRIS, Material.NETHER_STAR, Material.EMERALD_BLOCK, Material.GOLDEN_APPLE, Material.WITHER_SKELETON_SKULL};
        for(int i=0; i<3; i++) {
            // Draws with replacement, so the same item can appear in more than one slot.
            blackMarketItems[i] = pool[r.nextInt(pool.length)];
            // nextInt(15000) yields 0 to 14999, so prices fall between 5000 and 19999.
            blackMarketPrices[i] = 5000 + r.nextInt(15000); // zwischen 5k und 20k
        }
    }

    // ---- TASKS ----
    private void startTasks() {

        // 1. Schmuggler-Radar Tracker (Prüft jede Sekunde ob Spieler am Ziel sind)
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for(Player p : Bukkit.getOnlinePlayers()) {
                if (plugin.getDataManager().activeSmugglers.containsKey(p.getUniqueId())) {
                    Location target = plugin.getDataManager().activeSmugglers.get(p.getUniqueId());
                    // Wenn in derselben Welt und näher als 10 Blöcke dran
                    if (p.getWorld().equals(target.getWorld()) && p.getLocation().distanceSquared(target) < 100) {
                        // The entry is removed before paying, so the next tick finds no target and
                        // the reward is paid once.
                        plugin.getDataManager().activeSmugglers.remove(p.getUniqueId());
                        p.removePotionEffect(PotionEffectType.GLOWING);
                        plugin.getEcon().depositPlayer(p, 150000.0); // Riesenbelohnung!
                        p.sendMessage("§a§lSCHMUGGEL ERFOLGREICH! §7Du hast 150.000$ erhalten!");
                        p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 1.0f);
                    }
                }
            }
        }, 20L, 20L); // Alle 1 Sekunde

        // 2. Passiver Einkommen Tracker (Alle 60 Sekunden)
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Hourly rate per employee spread over minutes. With the default 250, each employee
            // earns about 4.17 per run, so 3 employees give 12.5.
            double perMin = plugin.getConfig().getDouble("settings.employee-income-per-hour", 250.0) / 60.0;
            for(Player p : Bukkit.getOnlinePlayers()) {
                int emp = plugin.getDataManager().playerEmployees.getOrDefault(p.getUniqueId(), 0);
                if(emp > 0) {
                    // Prüfung ob Firma sabotiert wurde
                    boolean isSabotaged = false;
                    if(plugin.getDataManager().playerCompany.containsKey(p.getUniqueId())) {
                        DataManager.Company c = plugin.getDataManager().companies.get(plugin.getDataManager().playerCompany.get(p.getUniqueId()));
                        // sabotagedUntil is compared as epoch milliseconds. While it lies in the
                        // future, the owner's whole payment for this minute is skipped rather than
                        // reduced. Players without a company are always paid.
                        if(c != null && c.sabotagedUntil > System.currentTimeMillis()) {
                            isSabotaged = true;
                        }
                    }
                    if(!isSabotaged) {
                        plugin.getEcon().depositPlayer(p, emp * perMin);
                    }
                }
            }
        }, 1200L, 1200L); // 60 Sekunden

        // 3. Rush Hour (Alle 45 Min mit 30% Chance für einen zufälligen Job)
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Checked every 45 minutes (54000 ticks). The end task fires after 10 minutes, well
            // before the next check, so two rush hours never overlap.
            if (new Random().nextInt(100) < 30) { // 30% Chance
                String[] jobs = {"miner", "holzfaeller", "farmer", "jaeger", "fischer", "crafter"};
                activeRushJob = jobs[new Random().nextInt(jobs.length)];
                Bukkit.broadcastMessage("§8[§bJobSystem§8] §c§lRUSH HOUR! §7Für 10 Min bringt §c" + activeRushJob.toUpperCase() + " §7doppeltes Geld!");

                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    Bukkit.broadcastMessage("§8[§bJobSystem§8] §7Rush-Hour beendet.");
                    // Resetting to an empty string ends the rush for that job.
                    activeRushJob = "";
                }, 12000L); // 10 Min spaeter
            }
        }, 54000L, 54000L); // Alle 45 Minuten prüfen

        // 4. Stündliche Tasks
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            // Ökonomie
            for(String job : plugin.getDataManager().jobConfigs.keySet()) {
                // Missing multipliers start at 1.0 and rise by 0.05 per hour, capped by Math.min:
                // 1.0 becomes 1.05, 1.10, 1.15 and then 1.2 after four runs. From then on nothing
                // is written.
                double c = ecoMultipliers.getOrDefault(job, 1.0);
                if(c < 1.2) ecoMultipliers.put(job, Math.min(1.2, c+0.05));
            }

            // Firmen
            for(DataManager.Company c : plugin.getDataManager().companies.values()) {
                // payrollDay holds the ISO date of the last payment, so a company is paid at most
                // once per calendar day even though this runs hourly. A payroll of zero or less
                // skips the company.
                if(c.dailyPayroll > 0 && !LocalDate.now().toString().equals(c.payrollDay)) {
                    // Payroll is all or nothing: if the bank cannot cover every member, nobody is
                    // paid on this run. Once paid, the company waits for the next day.
                    double totalNeed = c.dailyPayroll * c.members.size();
                    // With dailyPayroll 100 and 5 members the bank needs 500. At 499 nothing is
                    // paid and the check repeats next hour.
                    if(c.bank >= totalNeed) {
                        c.bank -= totalNeed;
                        c.payrollDay = LocalDate.now().toString();
                        for(UUID m : c.members) {
                            OfflinePlayer op = Bukkit.getOfflinePlayer(m);
                            // depositPlayer takes an OfflinePlayer, so members are paid whether
                            // they are online or not; only online members get a message.
                            plugin.getEcon().depositPlayer(op, c.dailyPayroll);
                            if(op.isOnline()) ((Player)op).sendMessage("§a[Firma] Dein Gehalt (§e"+c.dailyPayroll+"$§a) wurde überwiesen.");
                        }
                    }
                }
            }

            // Bank
            for(UUID u : plugin.getDataManager().bankInvestments.keySet()) {
                double inv = plugin.getDataManager().bankInvestments.get(u);
                // Each positive investment grows 2% per hour and compounds: 1000 becomes 1020,
                // then 1040.40.
                if(inv > 0) plugin.getDataManager().bankInvestments.put(u, inv * 1.02);
            }

            // Elections (Wahlsieger bestimmen)
            String today = LocalDate.now().getDayOfWeek().toString();
            // electionResolved acts as a once-per-Monday latch. Resolution is attempted only on a
            // Monday while the flag is false, and any other day clears it so the next Monday can
            // resolve again.
            if(today.equals("MONDAY") && !plugin.getDataManager().electionResolved) {
                plugin.getDataManager().resolveElection();
            } else if(!today.equals("MONDAY")) {
                plugin.getDataManager().electionResolved = false;
            }

        }, 72000L, 72000L); // Alle 60 Minuten prüfen
    }
}
