/*
 * Drives the job system through console lines: taking and quitting jobs, pay for each job's work,
 * the cases that pay nothing, level ups with rewards from the job file, level perks, skill points,
 * the top list, admin commands, tab completion and the chat prefix. Each test starts with Alice
 * online as an operator and checks printed lines, balance changes from earned, and the maps held
 * by DataManager.
 */
package Jalvara.jobsystem;

import static Jalvara.jobsystem.Console.data;
import static Jalvara.jobsystem.Console.player;
import static Jalvara.jobsystem.Console.plugin;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;

class JobWorkTest extends ConsoleTest {

    @Test
    void jobCentreTakesAJobRefusesAThirdAndQuitsOnASecondClick() {
        String out = c.run("Alice /job", "Alice click 10");
        // Slot 10 of the job centre is the miner job; once taken, its item shows as active.
        assertTrue(out.contains("[Alice] §aAngestellt als miner") && out.contains("10: IRON_PICKAXE x1 §e§lMiner | §aAktiv"));
        // Slot 11 adds a second job; the third from slot 12 is refused, so Alice keeps exactly
        // two.
        assertFalse(c.run("Alice click 11", "Alice click 12").contains("Angestellt als farmer"));
        assertEquals(2, data().playerJobs.get(alice).size());
        // Clicking an active job again quits it.
        assertTrue(c.run("Alice click 10").contains("§eGekündigt."));
        assertFalse(data().playerJobs.get(alice).containsKey("miner"));
    }

    @Test
    void everyJobPaysForItsWork() {
        // Adding 0 XP enrols Alice in all six jobs without raising a level, which the reward
        // checks below need.
        for (String job : new String[]{"miner", "holzfaeller", "farmer", "jaeger", "fischer", "crafter"}) c.run("Alice /job admin Alice addxp " + job + " 0");
        // A level 1 stone break pays 1.43 and reports it in the action bar.
        assertTrue(c.run("Alice break STONE 1 60 1").contains("[Alice ACTION_BAR] §f§a+1.43$ §8| §eLvl 1"));
        assertTrue(c.earned("Alice", "Alice break OAK_LOG 1 64 1") > 0);
        // The last number is the crop age: 7 pays, while the 6 used in the next test pays nothing.
        assertTrue(c.earned("Alice", "Alice break WHEAT 2 64 2 7") > 0);
        assertTrue(c.earned("Alice", "Alice kill ZOMBIE") > 0);
        assertTrue(c.earned("Alice", "Alice kill COW") > 0);
        assertTrue(c.earned("Alice", "Alice fish COD") > 0);
        assertTrue(c.earned("Alice", "Alice craft DIAMOND_CHESTPLATE") > 0);
    }

    @Test
    void unripeCropsPlacedBlocksSpawnerMobsAndPlayersPayNothing() {
        c.run("join Bob", "Alice /job admin Alice addxp farmer 0", "Alice /job admin Alice addxp jaeger 0", "Alice /job admin Alice addxp miner 0");
        assertEquals(0, c.earned("Alice", "Alice break WHEAT 2 64 2 6"));
        // A block placed by a player is remembered, so breaking it pays nothing.
        c.run("Alice place STONE 3 64 3");
        assertEquals(0, c.earned("Alice", "Alice break STONE 3 64 3"));
        // The spawner word makes the console fire a SpawnerSpawnEvent for the mob before it dies,
        // so the kill pays nothing.
        assertEquals(0, c.earned("Alice", "Alice kill ZOMBIE spawner"));
        assertEquals(0, c.earned("Alice", "Alice kill Bob"));
        // LOWEST runs before higher priorities, so every break is cancelled before the plug-in
        // sees it, and a cancelled break must pay nothing.
        plugin().getServer().getPluginManager().registerEvents(new Listener() { @EventHandler(priority = EventPriority.LOWEST) public void protect(BlockBreakEvent e) { e.setCancelled(true); } }, plugin());
        assertEquals(0, c.earned("Alice", "Alice break STONE 4 60 4"));
        // XP in all three jobs is still 0, so none of the refused cases gave XP either.
        assertEquals(0, (int) data().playerJobs.get(alice).get("farmer") + data().playerJobs.get(alice).get("jaeger") + data().playerJobs.get(alice).get("miner"));
    }

    @Test
    void levelUpAnnouncesAndHandsOutTheJobFilesReward() {
        // Changes the live miner config so level 2 gives a diamond; 95 XP plus the coal ore XP
        // crosses the 100 XP of level 2.
        data().jobConfigs.get("miner").set("rewards.2", "diamond");
        c.run("Alice /job admin Alice addxp miner 95");
        String out = c.run("Alice break COAL_ORE 1 20 1");
        assertTrue(out.contains("Level Up!") && out.contains("[Alice] + DIAMOND x1"));
    }

    @Test
    void levelPerksGiveEffectsSmeltOreAndFellTrees() {
        c.run("Alice /job admin Alice setlevel miner 30", "Alice /job admin Alice setlevel jaeger 20", "Alice /job admin Alice setlevel holzfaeller 40");
        // Miner level 30 gives HASTE and jaeger level 20 gives SPEED on the periodic perk pass.
        String out = c.run("tick 41");
        assertTrue(out.contains("[Alice] Effect HASTE") && out.contains("[Alice] Effect SPEED"));
        boolean smelted = false, felled = false;
        // Smelting and felling are not seen on every break, so the loop retries up to 200 times
        // until both have shown up.
        for (int i = 0; i < 200 && !(smelted && felled); i++) {
            out = c.run("Alice break IRON_ORE 1 40 1");
            // A smelted drop must replace the ore, not come with it.
            if (out.contains("Drop IRON_INGOT")) { smelted = true; assertFalse(out.contains("Drop IRON_ORE")); }
            // Felling shows as the log two blocks above the broken one dropping.
            felled |= c.run("set OAK_LOG 0 65 0", "set OAK_LOG 0 66 0", "Alice break OAK_LOG 0 64 0").contains("Drop OAK_LOG x1 at 0 66 0");
        }
        assertTrue(smelted && felled);
    }

    @Test
    void skillPointsRaiseMoneyAndRunOut() {
        assertTrue(c.run("Alice /job skills miner").contains("§cJob nicht aktiv!"));
        c.run("Alice /job admin Alice setlevel miner 10");
        double before = c.earned("Alice", "Alice break STONE 1 60 1");
        // Level 10 gives 2 skill points.
        assertTrue(c.run("Alice /job skills miner").contains("§d§lSkillpunkte: §e2"));
        // The two clicks spend one point each on the first two skills; the third click finds none
        // left.
        c.run("Alice click 11", "Alice click 13");
        assertTrue(c.run("Alice click 15").contains("§cDu hast keine Skillpunkte!"));
        assertArrayEquals(new int[]{1, 1, 0}, data().playerSkills.get(alice).get("miner"));
        // The spent points raise stone pay by 5%.
        assertEquals(1.05, c.earned("Alice", "Alice break STONE 1 60 1") / before, 0.001);
    }

    @Test
    void topListRanksByXpAndIgnoresUnknownJobs() {
        // 100 XP is level 2 and 300 XP is level 4, as with setlevel, which stores (level − 1) ×
        // 100 XP.
        c.run("join Bob", "Alice /job admin Bob addxp miner 100", "Alice /job admin Alice addxp miner 300");
        String out = c.run("Alice /job top miner");
        assertTrue(out.indexOf("1. §aAlice §8- §bLevel 4") < out.indexOf("2. §aBob §8- §bLevel 2") && out.contains("2. §aBob"));
        // An unknown job prints nothing but the echoed line.
        assertEquals("> Alice /job top bergbau\n", c.run("Alice /job top bergbau"));
    }

    @Test
    void adminChangesXpLevelPrestigeAndBoosterOnlyForOps() {
        // Removing 300 from 250 stops at 0 instead of going negative.
        c.run("Alice /job admin Alice addxp miner 250", "Alice /job admin Alice removexp miner 300");
        assertEquals(0, data().playerJobs.get(alice).get("miner"));
        // Level 5 is stored as 400 XP.
        c.run("Alice /job admin Alice setlevel miner 5", "Alice /job admin Alice addprestige miner 2");
        assertEquals(400, data().playerJobs.get(alice).get("miner"));
        assertEquals(2, data().playerPrestige.get(alice).get("miner"));
        assertTrue(c.run("Alice /job booster").contains("GLOBALER JOB-BOOSTER"));
        assertTrue(plugin().boosterEndTime > System.currentTimeMillis());
        plugin().boosterEndTime = 0;
        // Bob is no operator, so both his admin command and the booster change nothing.
        c.run("join Bob", "Bob /job admin Bob addxp miner 100", "Bob /job booster");
        assertFalse(data().playerJobs.containsKey(player("Bob").getUniqueId()));
        assertEquals(0, plugin().boosterEndTime);
    }

    @Test
    void tabCompletionListsSubCommandsAndAdminOnesOnlyWithPermission() {
        assertTrue(c.run("Alice tab /job ").contains("[top, quest, skills, vote, employee, stocks, mayor, company, bank, blackmarket, admin, booster]"));
        assertTrue(c.run("Alice tab /job company ").contains("[create, invite, join, leave, deposit, sethome, home]"));
        assertTrue(c.run("Alice tab /job top f").contains("[farmer, fischer]"));
        assertTrue(c.run("Alice tab /job admin Alice ").contains("[addxp, removexp, setlevel, addprestige]"));
        // Without permission, completion of "b" lists no booster.
        assertTrue(c.run("join Bob", "Bob tab /job b").contains("[bank, blackmarket]"));
    }

    @Test
    void chatShowsCompanyAndPrestigeStars() {
        c.run("pay Alice 50000", "Alice /job company create Acme", "Alice /job admin Alice addprestige miner 7");
        // Prestige 7 is expected to show as five stars after the company tag.
        assertTrue(c.run("Alice chat hallo").contains("§8[§bAcme§8] §6⭐⭐⭐⭐⭐ §f<Alice> hallo"));
    }
}
