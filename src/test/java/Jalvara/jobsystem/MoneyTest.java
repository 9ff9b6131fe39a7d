/*
 * Covers the money features through console lines and ticks: paid employees, the bank deposit with
 * hourly interest, the black market's night hours and daily item, the smuggler run, rush hour, and
 * the hourly market recovery and company payroll. Ticks count at 20 per second, so 1200 is a
 * minute and 72000 an hour.
 */
package Jalvara.jobsystem;

import static Jalvara.jobsystem.Console.balance;
import static Jalvara.jobsystem.Console.data;
import static Jalvara.jobsystem.Console.player;
import static Jalvara.jobsystem.Console.plugin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class MoneyTest extends ConsoleTest {

    @Test
    void employeesCostMoneyAndPayEachMinuteUnlessTheCompanyIsSabotaged() {
        // 65000 pays the 50000 founding price; the 5000 left afterwards means one employee costs
        // 10000.
        c.run("pay Alice 65000", "Alice /job company create Acme");
        assertTrue(c.run("Alice /job employee", "Alice click 28").contains("28: EMERALD x1 §a§lPassives Einkommen | §7Mitarbeiter: §e1"));
        assertEquals(5000, balance("Alice"));
        // One employee yields 250 an hour, paid as 250 / 60 per minute.
        assertEquals(250 / 60.0, c.earned("Alice", "tick 1200"), 1e-9);
        // Sabotage a minute ahead stops the employee payout.
        data().companies.get("Acme").sabotagedUntil = System.currentTimeMillis() + 60000;
        assertEquals(0, c.earned("Alice", "tick 1200"));
    }

    @Test
    void bankMovesTenThousandRefusesWhenShortAndPaysHourlyInterest() {
        // Slot 11 of the bank menu moves 10000 into the investment, so a second deposit finds no
        // money.
        c.run("pay Alice 10000", "Alice /job bank", "Alice click 11");
        assertEquals(10000, data().bankInvestments.get(alice));
        assertTrue(c.run("Alice click 11").contains("§cDu hast keine 10.000$!"));
        c.run("tick 72000");
        // One hour at 2% turns 10000 into 10200.
        assertEquals(10200, data().bankInvestments.get(alice), 1e-9);
        // Slot 15 takes back 10000, leaving 200, too little for a second withdrawal.
        assertEquals(10000, c.earned("Alice", "Alice click 15"));
        assertTrue(c.run("Alice click 15").contains("§cZu wenig Geld!"));
    }

    @Test
    void blackMarketOpensOnlyAtNightAndBuysTheDailyItem() {
        // The three times show the market is open from 13000 through 23000 only.
        assertTrue(c.run("time 12999", "Alice /job blackmarket").contains("§cNur nachts..."));
        assertTrue(c.run("time 23001", "Alice /job blackmarket").contains("§cNur nachts..."));
        assertTrue(c.run("time 23000", "Alice /job blackmarket").contains("[Alice Menu] §8▶ §0§lSchwarzmarkt"));
        // Slot 34 of the job menu opens the black market; selling the daily item fails without it
        // in the inventory.
        assertTrue(c.run("time 13000", "Alice /job", "Alice click 34", "Alice click 1").contains("nicht im Inventar"));
        FeatureManager fm = plugin().getFeatureManager();
        player("Alice").getInventory().addItem(JobCommand.createGuiItem(fm.blackMarketItems[1], "§6Erbstück"));
        c.run("Alice /job blackmarket");
        // Selling pays the listed price and takes the item.
        assertEquals(fm.blackMarketPrices[1], c.earned("Alice", "Alice click 1"));
        assertFalse(player("Alice").getInventory().contains(fm.blackMarketItems[1]));
    }

    @Test
    void smugglerIsPaidOnArrivalCannotTeleportOrGlideAndDropsTheGoodsOnDeath() {
        // At night, slot 7 of the black market starts a smuggling run with a target location.
        c.run("pay Alice 25000", "time 14000", "Alice /job blackmarket", "Alice click 7");
        Location target = data().activeSmugglers.get(alice);
        // Ender pearl and command teleports are refused and gliding is cancelled, so Alice stays
        // at x 0.
        String out = c.run("Alice tp 100 64 100 ENDER_PEARL", "Alice tp 100 64 100 COMMAND", "Alice glide");
        assertTrue(out.contains("Schmuggler können sich nicht teleportieren!") && out.contains("Alice does not glide"));
        assertEquals(0, player("Alice").getLocation().getBlockX());
        // A teleport with the UNKNOWN cause is allowed; the arrival check within 20 ticks then
        // pays 150000.
        c.run("Alice tp " + target.getBlockX() + " 64 " + target.getBlockZ());
        assertEquals(150000, c.earned("Alice", "tick 20"));

        c.run("Alice /job blackmarket", "Alice click 7");
        // Dying mid-run drops the goods as a named shulker box and ends the run.
        assertTrue(c.run("Alice die").contains("Drop SHULKER_BOX x1 §5Gestohlene Schmuggelware"));
        assertFalse(data().activeSmugglers.containsKey(alice));
        player("Alice").getInventory().addItem(JobCommand.createGuiItem(Material.SHULKER_BOX, "§5Gestohlene Schmuggelware", "§7Abgeben beim Hehler im Schwarzmarkt!"));
        c.run("Alice /job blackmarket");
        // Slot 6 buys back the goods for 50000.
        assertEquals(50000, c.earned("Alice", "Alice click 6"));
        assertFalse(player("Alice").getInventory().contains(Material.SHULKER_BOX));
    }

    @Test
    void rushHourDrawsAndEnds() {
        String out = "";
        // Rush hour starts only now and then, so up to 60 runs of 54000 ticks are tried.
        for (int i = 0; i < 60 && !out.contains("RUSH HOUR!"); i++) out = c.run("tick 54000");
        assertTrue(out.contains("RUSH HOUR!"));
        // 12000 more ticks end it and reset the job to an empty string.
        assertTrue(c.run("tick 12000").contains("Rush-Hour beendet."));
        assertEquals("", plugin().getFeatureManager().activeRushJob);
    }

    @Test
    void hourlyTasksRecoverTheMarketAndPayPayrollOnlyWhenTheBankCoversEveryone() {
        c.run("join Bob", "pay Alice 50000", "Alice /job company create Acme", "Alice /job company invite Bob", "Bob /job company join Acme");
        DataManager.Company acme = data().companies.get("Acme");
        // Two members at 100 each need 200; 199 is one short, so nobody is paid.
        acme.dailyPayroll = 100; acme.bank = 199;
        plugin().getFeatureManager().ecoMultipliers.put("miner", 0.9);
        assertEquals(0, c.earned("Bob", "tick 72000"));
        // An hour moves the miner multiplier from 0.9 to 0.95.
        assertEquals(0.95, plugin().getFeatureManager().ecoMultipliers.get("miner"), 1e-9);
        acme.bank = 200;
        // 200 now covers both members, so Bob gets 100.
        assertEquals(100, c.earned("Bob", "tick 72000"));
        acme.bank = 200;
        assertEquals(0, c.earned("Bob", "tick 72000"));
    }
}
