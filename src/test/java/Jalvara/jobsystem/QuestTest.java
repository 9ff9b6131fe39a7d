/*
 * Checks daily quests and the battle pass through console lines: claiming a finished quest with
 * the streak bonus, which breaks and kills count for which quest, the reset on a new day, and that
 * a reached battle pass tier pays once. The test reads quest state straight from QuestManager's
 * maps.
 */
package Jalvara.jobsystem;

import static Jalvara.jobsystem.Console.plugin;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QuestTest extends ConsoleTest {
    QuestManager qm;

    @BeforeEach
    void quests() { qm = plugin().getQuestManager(); }

    @Test
    void finishedQuestIsClaimedWithStreakBonusAndKeptOverARestart() throws Exception {
        // Today's quests are drawn per day, so the goal is read instead of fixed.
        int required = qm.todaysQuests[0].required;
        StringBuilder out = new StringBuilder();
        // One break more than needed: the completion message must appear once and progress stops
        // at the goal.
        for (int i = 0; i <= required; i++) out.append(c.run("Alice break STONE 1 60 1"));
        assertEquals(1, out.toString().split("Quest Abgeschlossen!", -1).length - 1);
        assertEquals(required, qm.questProgress.get(alice)[0]);
        assertTrue(c.run("Alice /job quest").contains("10: CHEST_MINECART x1 §a§lEasy §8| §7Ziel: " + required + " STONE | §e§lKLICKE ZUM ABHOLEN"));
        qm.playerStreaks.put(alice, 2);
        // A streak of 2 adds 4%: 500 × 1.04 = 520.
        assertEquals(500 * 1.04, c.earned("Alice", "Alice click 10"), 1e-9);
        c.run("stop");

        c = new Console(folder);
        c.run("join Alice");
        qm = plugin().getQuestManager();
        assertEquals(required, qm.questProgress.get(alice)[0]);
        assertTrue(qm.questClaimed.get(alice)[0]);
        assertEquals(2, qm.playerStreaks.get(alice));
    }

    @Test
    void deepMineCountsBreaksAtY30OrLowerAndKillsCountForTheirMob() {
        // Both stone breaks count for quest 0, only the one at y 30 counts as deep, the deepslate
        // at y 60 counts for neither, and each kill counts for its mob, giving 2, 1, 1, 1.
        c.run("Alice break STONE 1 30 1", "Alice break STONE 1 31 1", "Alice break DEEPSLATE 1 60 1", "Alice kill ZOMBIE", "Alice kill COW");
        assertArrayEquals(new int[]{2, 1, 1, 1}, qm.questProgress.get(alice));
    }

    @Test
    void aNewDayResetsProgressAndOnlyTheNextDayRaisesTheStreak() {
        c.run("Alice break STONE 1 60 1");
        // Dating the last quest day back one day makes the next quest menu start a new day,
        // resetting progress and raising the streak to 1.
        qm.lastQuestDate.put(alice, LocalDate.now().minusDays(1).toString());
        c.run("Alice /job quest");
        assertArrayEquals(new int[]{0, 0, 0, 0}, qm.questProgress.get(alice));
        assertEquals(1, qm.playerStreaks.get(alice));
        // A gap of two days resets the streak to 0.
        qm.lastQuestDate.put(alice, LocalDate.now().minusDays(2).toString());
        c.run("Alice /job quest");
        assertEquals(0, qm.playerStreaks.get(alice));
    }

    @Test
    void battlePassPaysAReachedTierOnce() {
        c.run("Alice /job admin Alice setlevel miner 10", "Alice /job rewards", "Alice click 10");
        // Level 10 reaches the tier in slot 11, which pays 10000.
        assertEquals(10000, c.earned("Alice", "Alice click 11"));
        assertTrue(c.run("Alice /job rewards", "Alice click 10").contains("11: MINECART x1 §aLevel 10 | §7Bereits abgeholt."));
        assertEquals(0, c.earned("Alice", "Alice click 11"));
    }
}
