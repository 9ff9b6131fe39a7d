/*
 * Serves as the plugin entry point. On enable it requires a Vault economy, then builds the quest,
 * data, feature and company managers, registers the listener and the job command, and starts a
 * perk refresh and an autosave timer. Other classes reach shared state through the static instance
 * and the getters. On disable it saves player data.
 */
package Jalvara.jobsystem;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class JobSystem extends JavaPlugin {

    private static JobSystem instance;
    private Economy econ = null;
    private QuestManager questManager;
    private DataManager dataManager;
    private FeatureManager featureManager;
    private CompanyManager companyManager;

    // Für den Job-Booster Effekt
    public long boosterEndTime = 0;

    @Override
    public void onEnable() {
        // Set first so getInstance works for everything created later in this method.
        instance = this;

        // Stops before any manager is created, so onDisable later finds dataManager null and skips
        // saving.
        if(!setupEconomy() ) {
            getLogger().severe("Vault oder Economy Plugin fehlt! Plugin wird deaktiviert.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Writes the bundled config only if none exists, and does so before the managers read any
        // settings.
        this.saveDefaultConfig();
        this.questManager = new QuestManager(this);
        this.questManager.generateTodaysQuests();

        // Die Manager laden
        this.dataManager = new DataManager(this);
        // dataManager is assigned before FeatureManager, whose scheduled tasks fetch it through
        // getDataManager().
        this.featureManager = new FeatureManager(this);
        this.companyManager = new CompanyManager(this);

        getServer().getPluginManager().registerEvents(new JobListener(this), this);

        JobCommand cmd = new JobCommand(this);
        getCommand("job").setExecutor(cmd);
        getCommand("job").setTabCompleter(cmd);

        startPerkTask();
        startAutoSave();

        getLogger().info("JobSystem (Ultimate MMORPG Edition) erfolgreich aktiviert!");
    }

    @Override
    public void onDisable() {
        // dataManager stays null when enabling stopped at the economy check.
        if (dataManager != null) {
            dataManager.savePlayerData();
            getLogger().info("Alle Daten wurden sicher gespeichert.");
        }
    }

    private boolean setupEconomy() {
        // Returns false when Vault is absent or when no Economy provider is registered.
        if (getServer().getPluginManager().getPlugin("Vault") == null) return false;
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) return false;
        econ = rsp.getProvider();
        return econ != null;
    }

    // --- PERMANENTE PERKS ---
    private void startPerkTask() {
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            for(Player p : Bukkit.getOnlinePlayers()) {
                // Miner Level 20 Perk: Dauerhaft Haste I
                if(dataManager.isJobLevel(p, "miner", 20)) {
                    // The effect lasts 60 ticks while the task repeats every 40, so it is renewed
                    // a second before it expires and stays continuous. Amplifier 0 is level I,
                    // shown with no particles but with an icon.
                    p.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, 60, 0, false, false, true));
                }
                // Jäger Level 20 Perk: Dauerhaft Speed I
                if(dataManager.isJobLevel(p, "jaeger", 20)) {
                    p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 60, 0, false, false, true));
                }
            }
        }, 0L, 40L);
    }

    // --- AUTO-SAVE (Alle 5 Minuten / 6000 Ticks) ---
    private void startAutoSave() {
        // 6000 ticks at 20 per second is 5 minutes. The first save also waits one full interval.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            if(dataManager != null) {
                dataManager.savePlayerData();
                getLogger().info("Auto-Save erfolgreich.");
            }
        }, 6000L, 6000L);
    }

    public static JobSystem getInstance() { return instance; }
    public Economy getEcon() { return econ; }
    public DataManager getDataManager() { return dataManager; }
    public QuestManager getQuestManager() { return questManager; }
    public FeatureManager getFeatureManager() { return featureManager; }
    public CompanyManager getCompanyManager() { return companyManager; }
}
