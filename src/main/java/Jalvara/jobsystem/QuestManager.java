/*
 * Tracks four daily quests shared by all players, along with each player's progress, claims and
 * day streak. generateTodaysQuests fills todaysQuests from a date seed. On a player's first event
 * of a new day, updateQuest resets that player's arrays through checkAndResetQuests, then advances
 * every matching unclaimed quest. The per-player arrays use the same indices as todaysQuests, and
 * saveQuests and loadQuests write and read them under one YAML section.
 */
package Jalvara.jobsystem;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class QuestManager {

    private final JobSystem plugin;

    /**
     * Per player, progress counts indexed like todaysQuests.
     */
    public HashMap<UUID, int[]> questProgress = new HashMap<>();
    /**
     * Per player, whether each quest index has been claimed; claimed quests stop advancing.
     */
    public HashMap<UUID, boolean[]> questClaimed = new HashMap<>();
    /**
     * ISO date of the player's last reset, used both to detect a new day and to extend the streak.
     */
    public HashMap<UUID, String> lastQuestDate = new HashMap<>();
    public HashMap<UUID, Integer> playerStreaks = new HashMap<>();
    public DailyQuest[] todaysQuests = new DailyQuest[4];

    public QuestManager(JobSystem plugin) {
        this.plugin = plugin;
    }

    public static class DailyQuest {
        public String type, target, desc;
        public int required;
        public double reward;

        public DailyQuest(String t, String tgt, int req, double r, String d) {
            this.type = t; this.target = tgt; this.required = req; this.reward = r; this.desc = d;
        }
    }

    public void generateTodaysQuests() {
        // Every player shares the same epoch-day seed, so all get identical targets for the day:
        // stone 100 to 200, zombies 50 to 100, deep blocks 30 to 50, deepslate 300 to 499.
        Random r = new Random(LocalDate.now().toEpochDay());
        todaysQuests[0] = createQuest("BREAK:STONE", 100 + r.nextInt(101), 500, "§a§lEasy");
        todaysQuests[1] = createQuest("KILL:ZOMBIE", 50 + r.nextInt(51), 1500, "§e§lMedium");
        todaysQuests[2] = createQuest("DEEP_MINE:ANY", 30 + r.nextInt(21), 3500, "§c§lHard");
        todaysQuests[3] = createQuest("BREAK:DEEPSLATE", 300 + r.nextInt(200), 5000, "§6§lPremium");
    }

    private DailyQuest createQuest(String raw, int amt, double rew, String diff) {
        String[] p = raw.split(":");
        // "BREAK:STONE" with 150 gives type BREAK, target STONE and a goal text ending in "150
        // STONE". DEEP_MINE quests describe the Y limit instead of the target, and underscores in
        // targets become spaces.
        return new DailyQuest(p[0], p[1], amt, rew, diff + " §8| §7Ziel: " + amt + " " + (p[0].equals("DEEP_MINE") ? "Blöcke unter Y=30" : p[1].replace("_", " ")));
    }

    public void checkAndResetQuests(UUID uuid) {
        String today = LocalDate.now().toString();
        if(!today.equals(lastQuestDate.getOrDefault(uuid, ""))) {
            try {
                // A stored date exactly one day before today adds one to the streak. Any gap, a
                // missing entry or an unparsable date resets it to 0.
                if(LocalDate.parse(lastQuestDate.getOrDefault(uuid, "2000-01-01")).plusDays(1).toString().equals(today)) {
                    playerStreaks.put(uuid, playerStreaks.getOrDefault(uuid, 0) + 1);
                } else { playerStreaks.put(uuid, 0); }
            } catch(Exception e) { playerStreaks.put(uuid, 0); }
            // Progress and claims are cleared only on a date change, so repeated calls on the same
            // day keep them.
            lastQuestDate.put(uuid, today);
            questProgress.put(uuid, new int[]{0,0,0,0});
            questClaimed.put(uuid, new boolean[]{false,false,false,false});
        }
    }

    public void updateQuest(Player p, String type, String target, int y) {
        UUID u = p.getUniqueId();
        checkAndResetQuests(u);
        int[] prog = questProgress.getOrDefault(u, new int[]{0,0,0,0});
        boolean[] claim = questClaimed.getOrDefault(u, new boolean[]{false,false,false,false});
        boolean up = false;

        for(int i=0; i<4; i++) {
            if(claim[i]) continue;
            DailyQuest q = todaysQuests[i];
            // A quest matches when the type is equal and the target is equal or ANY. A DEEP_MINE
            // quest also matches any BREAK at Y 30 or lower. Breaking deepslate at Y 20 therefore
            // advances both the deepslate quest and the deep-mine quest.
            if(!(q.type.equals(type) && (q.target.equals(target) || q.target.equals("ANY"))) && !(q.type.equals("DEEP_MINE") && type.equals("BREAK") && y<=30)) continue;
            // Progress stops at required, so the completion message below fires only once per
            // quest.
            if(prog[i] >= q.required) continue;
            prog[i]++; up = true;
            if(prog[i] == q.required) { p.sendMessage("§d§lQuest Abgeschlossen!"); p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f); }
        }
        // Storing the array keeps any default made by getOrDefault; for an existing entry it is
        // the same array.
        if(up) questProgress.put(u, prog);
    }

    /**
     * Counts as one ACTION event, which advances only quests of type ACTION whose target is ANY.
     */
    public void advanceQuest(Player p) { updateQuest(p, "ACTION", "ANY", 100); }

    /**
     * All four maps are set together in checkAndResetQuests, so each player with a quest date has all four.
     */
    public void saveQuests(YamlConfiguration c) {
        // Clearing the section first drops from the file any player no longer held in memory.
        c.set("quests", null);
        for (UUID u : lastQuestDate.keySet()) {
            List<Integer> prog = new ArrayList<>(); List<Boolean> claim = new ArrayList<>();
            for (int i = 0; i < 4; i++) { prog.add(questProgress.get(u)[i]); claim.add(questClaimed.get(u)[i]); }
            c.set("quests." + u + ".date", lastQuestDate.get(u)); c.set("quests." + u + ".streak", playerStreaks.getOrDefault(u, 0)); c.set("quests." + u + ".progress", prog); c.set("quests." + u + ".claimed", claim);
        }
    }

    public void loadQuests(YamlConfiguration c) {
        if (!c.contains("quests")) return;
        for (String id : c.getConfigurationSection("quests").getKeys(false)) {
            UUID u = UUID.fromString(id); String path = "quests." + id;
            List<Integer> prog = c.getIntegerList(path + ".progress"); List<?> claim = c.getList(path + ".claimed");
            int[] p = new int[4]; boolean[] cl = new boolean[4];
            // Expects four saved entries per list; a claimed entry that is not exactly true loads
            // as false.
            for (int i = 0; i < 4; i++) { p[i] = prog.get(i); cl[i] = Boolean.TRUE.equals(claim.get(i)); }
            // A missing streak loads as 0 through getInt's default.
            lastQuestDate.put(u, c.getString(path + ".date")); playerStreaks.put(u, c.getInt(path + ".streak")); questProgress.put(u, p); questClaimed.put(u, cl);
        }
    }
}
