/*
 * Keeps all of the plugin's job, company, election and bank state in public maps and fields, loads
 * it from data.yml when constructed, and writes it back in savePlayerData. On startup it creates
 * six default job files in the jobs folder if they are missing, then loads every .yml file there
 * into jobConfigs. processJobAction is the earning path: it stacks skill, prestige, booster,
 * event, market and company multipliers, takes company and server taxes, pays the player and
 * advances XP, quests and level rewards. The quest manager must already be reachable through the
 * plugin at construction, because loading ends by handing the same config to it.
 */
package Jalvara.jobsystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DataManager {

    /**
     * Source of the data folder, config settings, boosters, economy, feature manager and quest
     * manager used throughout.
     */
    private final JobSystem plugin;
    private File dataFile;
    private YamlConfiguration dataConfig;

    /**
     * Keyed by the job file name with ".yml" removed, so miner.yml is the job "miner".
     */
    public HashMap<String, YamlConfiguration> jobConfigs = new HashMap<>();
    /**
     * Holds total XP per job, not levels; levels come from getLevel. A player is in a job only if
     * that job's key is present, and processJobAction ignores every other job.
     */
    public HashMap<UUID, HashMap<String, Integer>> playerJobs = new HashMap<>();
    public HashMap<UUID, HashMap<String, Integer>> playerPrestige = new HashMap<>();
    /**
     * Each array has three entries; processJobAction reads entry 0 as a reward bonus and entry 1
     * as an XP bonus, each worth 5% per point.
     */
    public HashMap<UUID, HashMap<String, int[]>> playerSkills = new HashMap<>();
    public HashSet<String> placedBlocks = new HashSet<>();

    public HashMap<UUID, Integer> playerEmployees = new HashMap<>();
    public HashMap<UUID, List<String>> claimedBattlePass = new HashMap<>();

    public HashMap<String, Company> companies = new HashMap<>();
    public HashMap<UUID, String> playerCompany = new HashMap<>();
    public HashMap<UUID, String> companyInvites = new HashMap<>();

    /**
     * Stays null while no mayor has been elected; savePlayerData then writes no mayor.current key.
     */
    public UUID currentMayor = null;
    /**
     * A fraction of each payout, taken only while settings.taxes.enabled is true; 0.05 keeps 5% of
     * a reward.
     */
    public double serverTaxRate = 0.05;
    public double serverTaxVault = 0.0;
    /**
     * Maps each candidate to a vote count; resolveElection picks the highest count and then clears
     * this map and hasVoted.
     */
    public HashMap<UUID, Integer> mayoralCandidates = new HashMap<>();
    public HashSet<UUID> hasVoted = new HashSet<>();
    public boolean electionResolved = false;
    public long lastMayorBooster = 0L;

    public HashMap<UUID, Double> bankInvestments = new HashMap<>();
    public HashMap<UUID, Location> activeSmugglers = new HashMap<>();

    /**
     * Per-company state, stored in companies under its name; players point to it by that name
     * through playerCompany.
     */
    public static class Company {
        public String name;
        public UUID owner;
        public List<UUID> members = new ArrayList<>();
        public HashMap<UUID, String> roles = new HashMap<>();
        public double bank = 0.0;
        public int level = 1;
        public Location hq = null;
        public double taxRate = 0.05;
        public double dailyPayroll = 0.0;
        public String payrollDay = ""; // Tag der letzten Gehaltszahlung
        public String specialization = "NONE";
        public long boosterEndTime = 0L;
        public int coopProgress = 0;
        /**
         * Raised by 2500 after each completed co-op goal, so goals run 5000, 7500, 10000 and so
         * on.
         */
        public int coopTarget = 5000;
        /**
         * Empty slots are not saved, so after a reload the stored items sit packed in the first
         * slots.
         */
        public ItemStack[] vault = new ItemStack[54];
        
        // Aktionäre & Sabotage
        public HashMap<UUID, Integer> shares = new HashMap<>(); // UUID -> Anzahl Anteile
        public int sharesForSale = 0;
        public double sharePrice = 0.0;
        /**
         * Epoch milliseconds; while it is later than the current time, processJobAction halves
         * company earnings.
         */
        public long sabotagedUntil = 0L;
        
        /**
         * Seeds the owner as the first member, with role OWNER and 100 shares; loading later
         * replaces members and, if saved, the shares.
         */
        public Company(String name, UUID owner) {
            this.name = name;
            this.owner = owner;
            this.members.add(owner);
            this.roles.put(owner, "OWNER");
            this.shares.put(owner, 100); // Gruender hat initial 100 Anteile
        }
    }

    /**
     * initFiles must come first, because loadPlayerData reads the dataConfig it creates.
     */
    public DataManager(JobSystem plugin) {
        this.plugin = plugin;
        initFiles();
        loadPlayerData();
    }

    private void initFiles() {
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
        // Makes sure data.yml exists, so the first start loads an empty configuration.
        if (!dataFile.exists()) { try { dataFile.createNewFile(); } catch (IOException e) {} }
        this.dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        
        File jobsFolder = new File(plugin.getDataFolder(), "jobs");
        if (!jobsFolder.exists()) jobsFolder.mkdirs();
        
        File minerF = new File(jobsFolder, "miner.yml");
        // Defaults are written only when a file is missing, so edited job files are never
        // overwritten. Entries live under blocks.<MATERIAL> with reward and xp, and
        // processJobAction looks them up by that full path, for example "blocks.STONE".
        if (!minerF.exists()) { YamlConfiguration c = YamlConfiguration.loadConfiguration(minerF); c.set("blocks.STONE.reward", 1.5); c.set("blocks.STONE.xp", 2); c.set("blocks.COAL_ORE.reward", 5.0); c.set("blocks.COAL_ORE.xp", 10); try { c.save(minerF); } catch(Exception e){} }
        File holzF = new File(jobsFolder, "holzfaeller.yml");
        if (!holzF.exists()) { YamlConfiguration c = YamlConfiguration.loadConfiguration(holzF); c.set("blocks.OAK_LOG.reward", 3.0); c.set("blocks.OAK_LOG.xp", 5); try { c.save(holzF); } catch(Exception e){} }
        File farmerF = new File(jobsFolder, "farmer.yml");
        if (!farmerF.exists()) { YamlConfiguration c = YamlConfiguration.loadConfiguration(farmerF); c.set("blocks.WHEAT.reward", 2.0); c.set("blocks.WHEAT.xp", 3); try { c.save(farmerF); } catch(Exception e){} }
        
        File jaegerF = new File(jobsFolder, "jaeger.yml");
        // ANY is stored the same way as any other mob entry under mobs.
        if (!jaegerF.exists()) { YamlConfiguration c = YamlConfiguration.loadConfiguration(jaegerF); c.set("mobs.ZOMBIE.reward", 5.0); c.set("mobs.ZOMBIE.xp", 10); c.set("mobs.ANY.reward", 2.0); c.set("mobs.ANY.xp", 5); try { c.save(jaegerF); } catch(Exception e){} }
        File fischerF = new File(jobsFolder, "fischer.yml");
        if (!fischerF.exists()) { YamlConfiguration c = YamlConfiguration.loadConfiguration(fischerF); c.set("items.COD.reward", 10.0); c.set("items.COD.xp", 20); try { c.save(fischerF); } catch(Exception e){} }
        File crafterF = new File(jobsFolder, "crafter.yml");
        if (!crafterF.exists()) { YamlConfiguration c = YamlConfiguration.loadConfiguration(crafterF); c.set("items.DIAMOND_CHESTPLATE.reward", 20.0); c.set("items.DIAMOND_CHESTPLATE.xp", 50); try { c.save(crafterF); } catch(Exception e){} }

        // Also picks up any extra .yml files added by hand, so new jobs need only a new file here.
        for (File f : jobsFolder.listFiles()) {
            if (f.getName().endsWith(".yml")) jobConfigs.put(f.getName().replace(".yml", ""), YamlConfiguration.loadConfiguration(f));
        }
    }

    /**
     * Integer division plus one, so with 100 XP per level, 250 XP gives level 3 and 0 XP gives
     * level 1. The setting must not be zero.
     */
    public int getLevel(int xp) { return (xp / plugin.getConfig().getInt("settings.xp-needed-per-level", 100)) + 1; }
    /**
     * Returns false when the player has not joined the job.
     */
    public boolean isJobLevel(Player p, String job, int lvl) { return playerJobs.getOrDefault(p.getUniqueId(), new HashMap<>()).containsKey(job) && getLevel(playerJobs.get(p.getUniqueId()).get(job)) >= lvl; }
    /**
     * Fills ten cells by progress within the current level: 250 XP with 100 per level leaves 50,
     * which fills 5 of the 10 cells.
     */
    public String getProgressBar(int currentXp) { int req = plugin.getConfig().getInt("settings.xp-needed-per-level", 100); int filled = (int) (((double)(currentXp % req) / req) * 10); StringBuilder bar = new StringBuilder("\u00a78["); for(int i=0; i<10; i++) bar.append(i < filled ? "\u00a7a\u25a0" : "\u00a77\u25a1"); return bar.append("\u00a78]").toString(); }

    public void processJobAction(Player p, String jobName, String path) {
        UUID u = p.getUniqueId();
        if (!playerJobs.containsKey(u) || !playerJobs.get(u).containsKey(jobName)) return;
        YamlConfiguration cfg = jobConfigs.get(jobName);
        // Actions with no entry in the job file earn nothing.
        if (cfg == null || !cfg.contains(path)) return;
        
        double reward = cfg.getDouble(path + ".reward"); int xp = cfg.getInt(path + ".xp");
        // A player with no skills gets {0,0,0}, which leaves both bonuses at 1.0.
        int[] skills = playerSkills.getOrDefault(u, new HashMap<>()).getOrDefault(jobName, new int[]{0,0,0});
        // The XP bonus is cast back to int and cut off: 10 XP with 3 skill points gives 10 * 1.15
        // = 11.5, which becomes 11.
        reward *= (1.0 + (skills[0] * 0.05)); xp *= (1.0 + (skills[1] * 0.05));
        
        int prestige = playerPrestige.getOrDefault(u, new HashMap<>()).getOrDefault(jobName, 0);
        // With 2 prestige and the default bonus of 0.1, the reward is multiplied by 1.2.
        reward *= (1.0 + (prestige * plugin.getConfig().getDouble("settings.prestige-money-bonus", 0.1)));
        
        if (System.currentTimeMillis() < plugin.boosterEndTime) { reward *= 2.0; xp *= 2; }
        if (plugin.getConfig().getBoolean("settings.features.mini-events") && plugin.getFeatureManager().activeRushJob.equals(jobName)) { reward *= 2.0; xp *= 2; }
        // Each paid action lowers this job's market multiplier by 0.00005, to a floor of 0.5.
        // Starting from 1.0, that floor is reached after 10000 actions.
        if (plugin.getConfig().getBoolean("settings.features.dynamic-economy")) { double multi = plugin.getFeatureManager().ecoMultipliers.getOrDefault(jobName, 1.0); reward *= multi; plugin.getFeatureManager().ecoMultipliers.put(jobName, Math.max(0.5, multi - 0.00005)); }
        
        if (playerCompany.containsKey(u)) {
            // A stale company name with no matching company is skipped, along with company tax.
            Company c = companies.get(playerCompany.get(u));
            if (c != null) {
                // SABOTAGE CHECK: Wenn sabotiert, machen sie 50% weniger Profit
                if (c.sabotagedUntil > System.currentTimeMillis()) {
                    // A sabotaged company gets no level, specialization or booster bonus and no
                    // co-op progress, but its tax below is still taken.
                    reward *= 0.5;
                } else {
                    // Each company level adds 5%, so level 3 multiplies by 1.15. The
                    // specialization check ignores case against the job name.
                    reward *= (1.0 + (c.level * 0.05));
                    if (c.specialization.equalsIgnoreCase(jobName)) reward *= 1.3;
                    if (System.currentTimeMillis() < c.boosterEndTime) reward *= 2.0;
                    
                    c.coopProgress++;
                    // When the goal is reached, the bank gets twice the goal (5000 gives 10000),
                    // progress resets and the goal grows. Only online members get the message.
                    if (c.coopProgress >= c.coopTarget) { c.bank += (c.coopTarget * 2); c.coopProgress = 0; c.coopTarget += 2500; for(UUID mem : c.members) { Player mp = Bukkit.getPlayer(mem); if(mp != null) mp.sendMessage("\u00a7b\u00a7l[Firma] \u00a7aCo-Op Quest geschafft! Belohnung in der Bank."); } }
                }
                // The company tax is taken from the fully multiplied reward: 10.0 at a 0.05 rate
                // sends 0.5 to the bank and leaves 9.5.
                double tax = reward * c.taxRate; c.bank += tax; reward -= tax;
            }
        }
        // The server tax comes after the company tax, so it is taken from what remains.
        if (plugin.getConfig().getBoolean("settings.taxes.enabled")) { double t = reward * serverTaxRate; reward -= t; serverTaxVault += t; }
        
        // The old level is read before the new XP is stored, so the level-up check below compares
        // before and after.
        int newXp = playerJobs.get(u).get(jobName) + xp; int oldLevel = getLevel(playerJobs.get(u).get(jobName)); playerJobs.get(u).put(jobName, newXp);
        // Runs for every accepted action, even when the reward ends up at zero or below.
        plugin.getQuestManager().advanceQuest(p);
        // The action bar shows only when money is paid, so XP earned with no reward shows nothing
        // here.
        if (reward > 0) { plugin.getEcon().depositPlayer(p, reward); p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("\u00a7a+" + plugin.getEcon().format(reward) + " \u00a78| \u00a7eLvl " + getLevel(newXp) + " " + getProgressBar(newXp) + " \u00a7b+" + xp + " XP")); }
        // The skill point message and the rewards.<level> lookup check only the final level. A
        // material name that does not match gives null and no item.
        if (getLevel(newXp) > oldLevel) { p.sendMessage("\u00a7b\u00a7lLevel Up! \u00a77Job \u00a76" + jobName + " \u00a77ist nun Level \u00a7b" + getLevel(newXp) + "\u00a77!"); if (getLevel(newXp) % 5 == 0 && plugin.getConfig().getBoolean("settings.features.skill-trees")) { p.sendMessage("\u00a7d\u00a7lSkillpunkt erhalten! \u00a77Tippe \u00a7d/job skills " + jobName); } p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f); if (cfg.contains("rewards." + getLevel(newXp))) { Material m = Material.getMaterial(cfg.getString("rewards." + getLevel(newXp)).toUpperCase()); if (m != null) p.getInventory().addItem(new ItemStack(m)); } }
    }

    /**
     * Uses strict greater-than, so on a tie the first candidate met in HashMap order wins, and
     * that order is not fixed. With no candidates it still marks the election resolved. An offline
     * winner is announced under a fallback name.
     */
    public void resolveElection() { if (mayoralCandidates.isEmpty()) { Bukkit.broadcastMessage("\u00a7c\u00a7lWahlen beendet! \u00a77Keine Kandidaten."); electionResolved = true; return; } UUID winner = null; int maxVotes = -1; for (UUID cand : mayoralCandidates.keySet()) { if (mayoralCandidates.get(cand) > maxVotes) { maxVotes = mayoralCandidates.get(cand); winner = cand; } } currentMayor = winner; mayoralCandidates.clear(); hasVoted.clear(); electionResolved = true; Player p = Bukkit.getPlayer(winner); String name = (p != null ? p.getName() : "Ein ehrenhafter B\u00fcrger"); Bukkit.broadcastMessage("\u00a7e\u00a7lWAHLEN BEENDET! \u00a7a" + name + " \u00a77ist der neue B\u00fcrgermeister!"); }

    public void savePlayerData() {
        // Clearing these sections first drops players, companies and candidates removed from
        // memory. The placed-blocks list is fully replaced.
        dataConfig.set("players", null); dataConfig.set("companies", null); dataConfig.set("mayor", null); dataConfig.set("placed-blocks", new ArrayList<>(placedBlocks));
        // Only UUIDs with a playerJobs entry are written, so data in other player maps is saved
        // only for those players.
        for (UUID u : playerJobs.keySet()) {
            for (String job : playerJobs.get(u).keySet()) dataConfig.set("players." + u + ".jobs." + job, playerJobs.get(u).get(job));
            if (playerPrestige.containsKey(u)) for (String job : playerPrestige.get(u).keySet()) dataConfig.set("players." + u + ".prestige." + job, playerPrestige.get(u).get(job));
            // Each skill array is stored as a three-element list, which loadPlayerData needs in
            // order to rebuild it.
            if (playerSkills.containsKey(u)) for (String job : playerSkills.get(u).keySet()) dataConfig.set("players." + u + ".skills." + job, Arrays.asList(playerSkills.get(u).get(job)[0], playerSkills.get(u).get(job)[1], playerSkills.get(u).get(job)[2]));
            dataConfig.set("players." + u + ".employees", playerEmployees.getOrDefault(u, 0));
            dataConfig.set("players." + u + ".bp", claimedBattlePass.getOrDefault(u, new ArrayList<>()));
            dataConfig.set("players." + u + ".bank", bankInvestments.getOrDefault(u, 0.0));
            if (playerCompany.containsKey(u)) dataConfig.set("players." + u + ".company", playerCompany.get(u));
        }
        for (Company c : companies.values()) {
            // The company name becomes the section key, and loading uses that key as the name.
            String path = "companies." + c.name; dataConfig.set(path + ".owner", c.owner.toString()); List<String> mem = new ArrayList<>(); for(UUID m : c.members) mem.add(m.toString()); dataConfig.set(path + ".members", mem);
            // hq is stored through Bukkit's Location serialization; a null hq leaves the key
            // unset.
            dataConfig.set(path + ".bank", c.bank); dataConfig.set(path + ".level", c.level); dataConfig.set(path + ".taxRate", c.taxRate); dataConfig.set(path + ".payroll", c.dailyPayroll); dataConfig.set(path + ".spec", c.specialization); dataConfig.set(path + ".booster", c.boosterEndTime); dataConfig.set(path + ".sabotaged", c.sabotagedUntil); dataConfig.set(path + ".coopP", c.coopProgress); dataConfig.set(path + ".coopT", c.coopTarget); dataConfig.set(path + ".hq", c.hq);
            dataConfig.set(path + ".sharesForSale", c.sharesForSale); dataConfig.set(path + ".sharePrice", c.sharePrice);
            dataConfig.set(path + ".payrollDay", c.payrollDay);
            for(UUID sUUID : c.shares.keySet()) dataConfig.set(path + ".shares." + sUUID.toString(), c.shares.get(sUUID));
            // Nulls are skipped, so only items actually held are stored.
            List<ItemStack> vItems = new ArrayList<>(); if (c.vault != null) for (ItemStack is : c.vault) if (is != null) vItems.add(is); dataConfig.set(path + ".vault", vItems);
            for (UUID rm : c.roles.keySet()) dataConfig.set(path + ".roles." + rm.toString(), c.roles.get(rm));
        }
        if (currentMayor != null) dataConfig.set("mayor.current", currentMayor.toString());
        dataConfig.set("mayor.tax", serverTaxRate); dataConfig.set("mayor.vault", serverTaxVault); dataConfig.set("mayor.resolved", electionResolved);
        for (UUID cand : mayoralCandidates.keySet()) dataConfig.set("mayor.candidates." + cand.toString(), mayoralCandidates.get(cand));
        List<String> voters = new ArrayList<>(); for (UUID v : hasVoted) voters.add(v.toString()); dataConfig.set("mayor.voters", voters);
        
        // Quests are written into the same config, so the one save below stores everything.
        plugin.getQuestManager().saveQuests(dataConfig);
        
        try { dataConfig.save(dataFile); } catch (IOException e) {}
    }

    /**
     * Adds to the existing maps without clearing them, so calling it again on a filled manager
     * merges with the entries already there.
     */
    public void loadPlayerData() {
        List<String> sb = dataConfig.getStringList("placed-blocks"); if (sb != null) placedBlocks.addAll(sb);
        ConfigurationSection sec = dataConfig.getConfigurationSection("players"); if (sec != null) {
            for (String id : sec.getKeys(false)) {
                // Every key under players must be a valid UUID string; UUID.fromString throws on
                // anything else.
                UUID u = UUID.fromString(id); HashMap<String, Integer> jobs = new HashMap<>(); if (sec.contains(id + ".jobs")) for (String j : sec.getConfigurationSection(id + ".jobs").getKeys(false)) jobs.put(j, sec.getInt(id + ".jobs." + j)); playerJobs.put(u, jobs);
                HashMap<String, Integer> pres = new HashMap<>(); if (sec.contains(id + ".prestige")) for (String j : sec.getConfigurationSection(id + ".prestige").getKeys(false)) pres.put(j, sec.getInt(id + ".prestige." + j)); playerPrestige.put(u, pres);
                // Skill entries with fewer than three numbers are dropped.
                HashMap<String, int[]> skills = new HashMap<>(); if (sec.contains(id + ".skills")) for (String j : sec.getConfigurationSection(id + ".skills").getKeys(false)) { List<Integer> l = dataConfig.getIntegerList("players." + id + ".skills." + j); if(l.size() >= 3) skills.put(j, new int[]{l.get(0), l.get(1), l.get(2)}); } playerSkills.put(u, skills);
                playerEmployees.put(u, dataConfig.getInt("players." + id + ".employees", 0));
                claimedBattlePass.put(u, dataConfig.getStringList("players." + id + ".bp"));
                bankInvestments.put(u, dataConfig.getDouble("players." + id + ".bank", 0.0));
                if (dataConfig.contains("players." + id + ".company")) playerCompany.put(u, dataConfig.getString("players." + id + ".company"));
            }
        }
        ConfigurationSection cSec = dataConfig.getConfigurationSection("companies");
        if (cSec != null) {
            for (String cName : cSec.getKeys(false)) {
                // The file's member list replaces the owner seeded by the constructor.
                String path = "companies." + cName; Company c = new Company(cName, UUID.fromString(dataConfig.getString(path + ".owner"))); c.members.clear(); for (String m : dataConfig.getStringList(path + ".members")) c.members.add(UUID.fromString(m));
                // Defaults match the Company field initializers, so older saves without these keys
                // load with the same values as a new company.
                c.bank = dataConfig.getDouble(path + ".bank"); c.level = dataConfig.getInt(path + ".level", 1); c.taxRate = dataConfig.getDouble(path + ".taxRate", 0.05); c.dailyPayroll = dataConfig.getDouble(path + ".payroll", 0.0); c.specialization = dataConfig.getString(path + ".spec", "NONE"); c.boosterEndTime = dataConfig.getLong(path + ".booster", 0L); c.sabotagedUntil = dataConfig.getLong(path + ".sabotaged", 0L); c.coopProgress = dataConfig.getInt(path + ".coopP", 0); c.coopTarget = dataConfig.getInt(path + ".coopT", 5000); c.hq = dataConfig.getLocation(path + ".hq");
                c.sharesForSale = dataConfig.getInt(path + ".sharesForSale", 0); c.sharePrice = dataConfig.getDouble(path + ".sharePrice", 0.0);
                c.payrollDay = dataConfig.getString(path + ".payrollDay", "");
                // Shares are cleared only when a shares section exists; otherwise the owner keeps
                // the 100 shares from the constructor.
                if (dataConfig.contains(path + ".shares")) { c.shares.clear(); for (String sU : dataConfig.getConfigurationSection(path + ".shares").getKeys(false)) c.shares.put(UUID.fromString(sU), dataConfig.getInt(path + ".shares." + sU)); }
                // Entries beyond 54, or entries that are not ItemStacks, are left out, leaving
                // those slots null.
                List<?> vL = dataConfig.getList(path + ".vault"); if (vL != null) { c.vault = new ItemStack[54]; for (int i = 0; i < vL.size() && i < 54; i++) if (vL.get(i) instanceof ItemStack is) c.vault[i] = is; }
                // Roles are added on top of the constructor's OWNER entry without clearing it
                // first.
                if (dataConfig.contains(path + ".roles")) for (String rm : dataConfig.getConfigurationSection(path + ".roles").getKeys(false)) c.roles.put(UUID.fromString(rm), dataConfig.getString(path + ".roles." + rm));
                companies.put(cName, c);
            }
        }
        if (dataConfig.contains("mayor.current")) currentMayor = UUID.fromString(dataConfig.getString("mayor.current"));
        serverTaxRate = dataConfig.getDouble("mayor.tax", 0.05); serverTaxVault = dataConfig.getDouble("mayor.vault", 0.0); electionResolved = dataConfig.getBoolean("mayor.resolved", false);
        if (dataConfig.contains("mayor.candidates")) for (String c : dataConfig.getConfigurationSection("mayor.candidates").getKeys(false)) mayoralCandidates.put(UUID.fromString(c), dataConfig.getInt("mayor.candidates." + c));
        // getStringList gives an empty list when the key is missing, so no votes are restored.
        for (String v : dataConfig.getStringList("mayor.voters")) hasVoted.add(UUID.fromString(v));
        
        // Quest state comes from the same data.yml, so the quest manager must exist before this
        // constructor runs.
        plugin.getQuestManager().loadQuests(dataConfig);
    }
}
