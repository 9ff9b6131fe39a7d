/*
 * Starts the example server directly on a temp folder to check plug-in start-up and shutdown: the
 * files written on enabling, the disable path when no economy is registered, and that auto-save
 * and a restart on the same folder restore players, companies, the mayor, placed blocks and quest
 * progress.
 */
package Jalvara.jobsystem;

import static Jalvara.jobsystem.Console.data;
import static Jalvara.jobsystem.Console.player;
import static Jalvara.jobsystem.Console.plugin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginStartTest {
    @TempDir File folder;

    @Test
    void enablingWritesItsFilesAndAnswersJob() throws Exception {
        Console c = new Console(folder);
        // The server loads the plug-in with its data folder under FOLDER/plugins.
        File data = new File(folder, "plugins/JobSystem");
        assertTrue(c.out.toString().contains("[INFO] [JobSystem] JobSystem (Ultimate MMORPG Edition) erfolgreich aktiviert!"));
        assertTrue(new File(data, "config.yml").exists() && new File(data, "data.yml").exists());
        for (String job : new String[]{"miner", "holzfaeller", "farmer", "jaeger", "fischer", "crafter"}) assertTrue(new File(data, "jobs/" + job + ".yml").exists(), job);
        assertTrue(c.run("join Alice", "Alice /job").contains("[Alice Menu] §8▶ §bJob-Zentrum"));
    }

    @Test
    void withoutAnEconomyThePluginDisablesAndSavesNothing() throws Exception {
        // false leaves out Vault and its economy, so enabling fails.
        Console c = new Console(folder, false);
        assertTrue(c.out.toString().contains("[SEVERE] [JobSystem] Vault oder Economy Plugin fehlt! Plugin wird deaktiviert."));
        assertFalse(c.server.plugin.isEnabled());
        assertTrue(c.run("join Alice", "Alice /job").contains("Unknown command"));
        // Stopping a disabled plug-in must not print a save message.
        assertFalse(c.run("stop").contains("gespeichert"));
        assertFalse(new File(folder, "plugins/JobSystem/data.yml").exists());
    }

    @Test
    void autoSaveAndRestartBringBackPlayersCompaniesMayorBlocksAndQuests() throws Exception {
        Console c = new Console(folder);
        // Builds state to restore: the miner job with prestige 2, Acme with an HQ at 5 70 5,
        // diamonds put into the company vault opened by slot 14, a placed stone and a broken one
        // that gives miner XP and quest progress.
        c.run("join Alice", "op Alice", "pay Alice 100000", "Alice /job", "Alice click 10", "Alice /job admin Alice addprestige miner 2",
              "Alice /job company create Acme", "Alice tp 5 70 5", "Alice /job company sethome", "Alice /job", "Alice click 29", "Alice click 14",
              "Alice put 3 DIAMOND 2", "Alice close", "Alice place STONE 1 64 1", "Alice break STONE 2 60 2");
        data().currentMayor = player("Alice").getUniqueId();
        // 6000 ticks, five minutes, bring the auto-save.
        assertTrue(c.run("tick 6000").contains("Auto-Save erfolgreich."));
        assertTrue(Files.readString(new File(folder, "plugins/JobSystem/data.yml").toPath()).contains("Acme"));
        c.run("stop");

        // A new server on the same folder must load everything written by the stop.
        c = new Console(folder);
        c.run("join Alice");
        DataManager.Company acme = data().companies.get("Acme");
        assertEquals(2, data().playerJobs.get(player("Alice").getUniqueId()).get("miner"));
        assertEquals(2, data().playerPrestige.get(player("Alice").getUniqueId()).get("miner"));
        assertEquals("Acme", data().playerCompany.get(player("Alice").getUniqueId()));
        assertEquals(Material.DIAMOND, acme.vault[0].getType());
        assertEquals(5, acme.hq.getBlockX());
        assertEquals(100, acme.shares.get(player("Alice").getUniqueId()));
        assertEquals("OWNER", acme.roles.get(player("Alice").getUniqueId()));
        assertEquals(player("Alice").getUniqueId(), data().currentMayor);
        assertEquals(1, plugin().getQuestManager().questProgress.get(player("Alice").getUniqueId())[0]);
        // The stone placed before the restart still pays nothing, so placed blocks are saved too.
        assertEquals(0, c.earned("Alice", "Alice break STONE 1 64 1"));
    }
}
