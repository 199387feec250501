package de.zallabex.anticheat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class FlagTest extends ServerTest {

    /** With the tick event running, sends 41 movement packets within a second, twice: two bp3 violations (flag level 2). */
    String sendTooManyPackets(String name) throws InterruptedException {
        StringBuilder out = new StringBuilder(run("tick 20"));
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 40; i++) {
                out.append(run("move " + name + " 0.5 4 0.5"));
            }
            out.append(run("tick 1")).append(pass(1050));
        }
        return out.append(run("move " + name + " 0.5 4 0.5", "tick 1")).toString();
    }

    @Test
    void reachingTheFlagLevelAlertsStaffAndTheConsoleAndShowsTheDetailToWhoDebugsTheCheck() throws Exception {
        join("admin", true);
        join("bob", false);
        join("mallory", false);
        run("cmd admin zallabex debug bp3");
        String out = sendTooManyPackets("mallory");
        assertTrue(out.contains("[admin] [ZallaBex] Debug bp3: mallory (violations: 1) 41 packets in one second"), out);
        assertFalse(out.contains("failed bp3 (violations: 1)"), out);
        assertTrue(out.contains("[console] [ZallaBex] mallory failed bp3 (violations: 2)"), out);
        assertTrue(out.contains("[admin] [ZallaBex] mallory failed bp3 (violations: 2)"), out);
        assertFalse(out.contains("[bob]"), out);
        assertFalse(out.contains("[mallory] [ZallaBex] Debug"), out);
        // bp3 only alerts: the player stays where it is and stays online
        assertFalse(out.contains("[teleport]") || out.contains("[kick]") || out.contains("[cancelled]"), out);

        // a move a tick, twenty a second, is what a client sends
        out = "";
        for (int i = 0; i < 42; i++) {
            out += run("move bob 0.5 4 0.5") + pass(50);
        }
        assertFalse(out.contains("bp3"), out);
    }

    @Test
    void aCancellingCheckCancelsTheActionOnceFlagged() throws InterruptedException {
        join("alice", false);
        run("item alice BOW");
        String out = run("interact alice RIGHT_CLICK_AIR", "shoot alice 1.0");
        assertFalse(out.contains("[cancelled]"), out);
        out = run("interact alice RIGHT_CLICK_AIR", "shoot alice 1.0");
        assertTrue(out.contains("alice failed fb1 (violations: 2)"), out);
        assertTrue(out.contains("[cancelled] EntityShootBowEvent alice"), out);
    }

    @Test
    void aStarvingPlayerWhoSprintsIsSentBack() throws InterruptedException {
        join("alice", false);
        run("food alice 3", "sprint alice on", "move alice 0.5 4 0.8", "move alice 0.5 4 1.1");
        String out = run("move alice 0.5 4 1.4");
        assertTrue(out.contains("[console] [ZallaBex] alice failed sp1 (violations: 3)"), out);
        assertTrue(out.contains("[teleport] alice -> 0.50 4.00 1.10"), out);
    }

    @Test
    void sneakSpamKicksWithTheKickMessage() throws InterruptedException {
        join("alice", false);
        // the tick event starts a second after the plugin
        String out = run("tick 20");
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 11; i++) {
                out += run("sneak alice on", "sneak alice off");
            }
            Thread.sleep(1100);
            out += run("tick 2");
        }
        // the kick follows on the next tick
        out += run("tick 1");
        assertTrue(out.contains("alice failed sn1 (violations: 2)"), out);
        assertTrue(out.contains("[kick] alice: [ZallaBex] You were kicked for suspicious behaviour."), out);
    }

    @Test
    void lookingPastStraightDownBansWithTheBanMessage() throws InterruptedException {
        join("alice", false);
        String out = run("look alice 0 95", "tick 1");
        assertTrue(out.contains("alice failed nmr1 (violations: 1)"), out);
        assertTrue(out.contains("[ban] alice: "), out);
        assertTrue(out.contains("[kick] alice: [ZallaBex] You were banned for cheating."), out);
        assertTrue(run("join alice").contains("banned"));
    }

    @Test
    void aCheckSwitchedOffInTheConfigOrByTheOffCommandDoesNotFlag() throws Exception {
        join("mallory", false);
        File file = new File(DIR, "plugins/ZallaBex/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("checks.player.bp3.enabled", false);
        config.save(file);
        run("cmd console zallabex reload");
        assertFalse(sendTooManyPackets("mallory").contains("failed bp3"));

        config.set("checks.player.bp3.enabled", true);
        config.save(file);
        run("cmd console zallabex reload", "cmd console zallabex off");
        assertFalse(sendTooManyPackets("mallory").contains("failed bp3"));
        run("cmd console zallabex on");
        assertTrue(sendTooManyPackets("mallory").contains("mallory failed bp3"));
    }

    @Test
    void anExemptPlayerIsNotFlagged() throws InterruptedException {
        join("mallory", false);
        run("gamemode mallory CREATIVE");
        assertFalse(sendTooManyPackets("mallory").contains("failed bp3"));
    }
}
