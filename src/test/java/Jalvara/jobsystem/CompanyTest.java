/*
 * Exercises company play through console lines and asserts on printed text and on the live
 * DataManager.Company object: founding and membership, deposits, the HQ teleport, the company
 * booster, owner-only settings, dividends, shares, sabotage and the mayor election. Before each
 * test, the setup has Alice, an operator from ConsoleTest, found Acme with the 50000 paid to her,
 * and has Bob join after her invite. Menu steps are slot numbers clicked after "/job" opens the
 * job menu, and slot 29 there leads to the company menu, so the order of the lines in each run
 * call matters.
 */
package Jalvara.jobsystem;

import static Jalvara.jobsystem.Console.balance;
import static Jalvara.jobsystem.Console.data;
import static Jalvara.jobsystem.Console.player;
import static Jalvara.jobsystem.Console.plugin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CompanyTest extends ConsoleTest {
    UUID bob;
    /**
     * Holds the same Company instance the plug-in changes, so tests can set its bank directly and
     * read results without reloading.
     */
    DataManager.Company acme;

    @BeforeEach
    void company() {
        // The invite has to come before Bob's join, and the 50000 paid is exactly the founding
        // price, which is why Alice's balance is then 0.
        c.run("join Bob", "pay Alice 50000", "Alice /job company create Acme", "Alice /job company invite Bob", "Bob /job company join Acme");
        bob = player("Bob").getUniqueId();
        acme = data().companies.get("Acme");
    }

    @Test
    void commandsCreateJoinLeaveDepositAndSetHome() {
        assertEquals(0, balance("Alice"));
        // Carol has no money, so founding is refused and the message names the full 50000 price.
        assertTrue(c.run("join Carol", "Carol /job company create Other").contains("§cDir fehlen 50000.0$!"));
        assertTrue(acme.members.contains(bob) && acme.roles.get(bob).equals("MEMBER"));
        // After both leave, Bob is removed, while Alice, the owner, still maps to Acme.
        c.run("Bob /job company leave", "Alice /job company leave");
        assertFalse(acme.members.contains(bob) || data().playerCompany.containsKey(bob));
        assertEquals("Acme", data().playerCompany.get(alice));
        // Alice holds 500, so the 300 deposit goes through and the 900 one is refused, leaving 300
        // in the bank.
        c.run("pay Alice 500", "Alice /job company deposit 300", "Alice /job company deposit 900");
        assertEquals(300, acme.bank);
        assertTrue(c.run("Alice /job company home").contains("§cKein HQ!"));
        c.run("Alice tp 10 70 10", "Alice /job company sethome", "Alice tp 0 64 0");
        assertTrue(c.run("Alice /job company home").contains("[Alice] at world 10.0 70.0 10.0"));
    }

    @Test
    void menuPearlTeleportsToTheHq() {
        // Slot 16 of the company menu is the HQ teleport, which refuses until sethome has stored a
        // location.
        assertTrue(c.run("Alice /job", "Alice click 29", "Alice click 16").contains("§cKein HQ!"));
        c.run("Alice tp 10 70 10", "Alice /job company sethome", "Alice tp 0 64 0");
        assertTrue(c.run("Alice /job", "Alice click 29", "Alice click 16").contains("[Alice] at world 10.0 70.0 10.0"));
    }

    @Test
    void menuBoosterIsPaidFromTheBankAndDoublesMemberRewards() {
        // Slot 10 takes the miner job, so the stone breaks below earn something to compare.
        c.run("Alice /job", "Alice click 10");
        // One below the 50000 booster price, so the purchase is refused.
        acme.bank = 49999;
        assertTrue(c.run("Alice /job", "Alice click 29", "Alice click 32").contains("keine 50.000$"));
        acme.bank = 60000;
        double before = c.earned("Alice", "Alice break STONE 1 60 1");
        c.run("Alice /job", "Alice click 29", "Alice click 32");
        // 60000 minus the 50000 price leaves 10000; the 0.2 tolerance leaves room for small bank
        // changes from the stone break made before buying.
        assertEquals(10000, acme.bank, 0.2);
        assertEquals(2.0, c.earned("Alice", "Alice break STONE 1 60 1") / before, 0.001);
    }

    @Test
    void settingsChangeTaxLevelAndSpecializationForTheOwnerOnly() {
        acme.bank = 50000;
        // Bob is a MEMBER, so his click leaves the tax at its starting 0.05.
        c.run("Bob /job", "Bob click 29", "Bob click 34", "Bob click 10");
        assertEquals(0.05, acme.taxRate, 1e-9);
        // As owner, Alice raises tax to 0.10, buys level 2 for the whole 50000 in the bank and
        // picks the miner specialization.
        c.run("Alice /job", "Alice click 29", "Alice click 34", "Alice click 10", "Alice click 12", "Alice click 14");
        assertEquals(0.10, acme.taxRate, 1e-9);
        assertEquals(2, acme.level);
        assertEquals(0, acme.bank);
        assertEquals("miner", acme.specialization);
        assertTrue(c.run("Alice click 16").contains("[Alice Menu] §8▶ §bFirmen-Zentrale"));
    }

    @Test
    void dividendsShareTheBankAmongShareholders() {
        // Slot 30 lists Acme on the stock market; later lines show this moves 10 of Alice's 100
        // shares to the market.
        c.run("Alice /job", "Alice click 29", "Alice click 30");
        acme.bank = 5000;
        // Bob's dividend click pays out nothing, as the unchanged 5000 shows.
        c.run("Bob /job", "Bob click 29", "Bob click 28");
        assertEquals(5000, acme.bank);
        // Only the last click pays, and Alice gets the full 5000; the other two lines just reopen
        // menus.
        assertEquals(5000, c.earned("Alice", "Alice /job") + c.earned("Alice", "Alice click 29") + c.earned("Alice", "Alice click 28"));
        assertEquals(0, acme.bank);
    }

    @Test
    void sharesGoOnTheMarketAndABuyPaysTheCompanyBank() {
        c.run("Alice /job", "Alice click 29", "Alice click 30", "pay Bob 10000");
        assertTrue(c.run("Bob /job stocks").contains("0: PAPER x1 §e§lAktie: Acme | §7Verfügbar: §b10"));
        assertTrue(c.run("Bob click 0").contains("§aAktie gekauft!"));
        assertEquals(1, acme.shares.get(bob));
        assertEquals(90, acme.shares.get(alice));
        // One share costs the 10000 Bob was paid, and the price goes to Acme's bank.
        assertEquals(10000, acme.bank);
    }

    @Test
    void sabotageCostsTheOwnersBankAndHalvesTheTargetsRewards() {
        // Rival needs the miner job to earn from stone, and time 14000 is night, when the black
        // market opens.
        c.run("join Carol", "pay Carol 50000", "Carol /job company create Rival", "Carol /job", "Carol click 10", "time 14000");
        double before = c.earned("Carol", "Carol break STONE 1 60 1");
        acme.bank = 250000;
        // Only Acme's owner may buy sabotage.
        assertTrue(c.run("Bob /job blackmarket", "Bob click 8", "Bob click 0").contains("Nur der Besitzer"));
        assertTrue(c.run("Alice /job blackmarket", "Alice click 8").contains("0: TNT x1 §c§lSabotiere: Rival"));
        c.run("Alice click 0");
        assertEquals(0, acme.bank);
        assertTrue(data().companies.get("Rival").sabotagedUntil > System.currentTimeMillis());
        // The target's stone reward is compared with the one earned before sabotage; the expected
        // ratio is 0.5 / 1.05, about 0.476.
        assertEquals(0.5 / 1.05, c.earned("Carol", "Carol break STONE 1 60 1") / before, 0.001);
    }

    @Test
    void mayorIsElectedAndUsesTheTaxVault() {
        // The emerald put in slot 13 of the mayor menu and clicked makes Bob a candidate.
        c.run("pay Bob 100000", "Bob /job mayor", "Bob put 13 EMERALD", "Bob click 13");
        assertTrue(c.run("Alice /job vote Bob").contains("§aErfolgreich abgestimmt!"));
        assertTrue(c.run("Alice /job vote Bob").contains("§cDu hast schon gewählt!"));
        // With Alice's single vote, Bob wins when the election is resolved.
        assertTrue(c.run("Alice /job admin resolveelection").contains("§aBob §7ist der neue Bürgermeister!"));
        data().serverTaxVault = 65000;
        c.run("Bob /job mayor", "Bob click 10");
        assertEquals(0.06, data().serverTaxRate, 1e-9);
        assertEquals(10000, c.earned("Bob", "Bob click 12"));
        assertTrue(c.run("Bob click 14").contains("Storm: true"));
        assertTrue(c.run("Bob click 16").contains("§e§lBooster gezündet!"));
        // Tax change, payout, storm and booster together leave the 65000 vault at 0.
        assertEquals(0, data().serverTaxVault);
        assertTrue(plugin().boosterEndTime > System.currentTimeMillis());
    }
}
