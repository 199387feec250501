package de.zallabex.anticheat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CombatAndBlockChecksTest extends ServerTest {

    /** Joins the players together and waits out the second in which they are not checked. */
    void joinAll(String... names) throws InterruptedException {
        for (String name : names) {
            run("join " + name);
        }
        Thread.sleep(1100);
    }

    /** A hit as a client sends it: the arm swing, then the attack. */
    String hit(String player, String target) {
        return run("swing " + player, "attack " + player + " " + target);
    }

    @Test
    void breakingABedBehindAWallKicks() throws InterruptedException {
        joinAll("alice");
        run("setblock 0 5 2 STONE", "setblock 0 4 4 BED_BLOCK", "setblock 0 4 5 BED_BLOCK");
        String out = run("swing alice", "tick 1", "break alice 0 4 4", "swing alice", "tick 1", "break alice 0 4 5", "tick 1");
        assertTrue(out.contains("[console] [ZallaBex] alice failed bf1 (violations: 2)"), out);
        assertTrue(out.contains("[cancelled] BlockBreakEvent alice"), out);
        assertTrue(out.contains("[kick] alice: "), out);
    }

    @Test
    void healthRegainedTwiceWithinASecondIsCancelledAndKicks() throws InterruptedException {
        joinAll("alice", "bob");
        run("attack bob alice 10");
        String out = run("regain alice 1 SATIATED", "regain alice 1 SATIATED", "regain alice 1 SATIATED",
                "regain alice 1 SATIATED", "tick 1");
        assertTrue(out.contains("[console] [ZallaBex] alice failed fh1 (violations: 2)"), out);
        assertTrue(out.contains("[cancelled] EntityRegainHealthEvent alice"), out);
        assertTrue(out.contains("[kick] alice: "), out);
    }

    @Test
    void healthRegainedOncePerSecondIsNotCounted() throws InterruptedException {
        joinAll("alice", "bob");
        run("cmd console zallabex debug fh1 alice", "attack bob alice 10");
        String out = run("regain alice 1 SATIATED");
        Thread.sleep(1100);
        out += run("regain alice 1 SATIATED");
        assertFalse(out.contains("fh1"), out);
    }

    @Test
    void hitsAndClicksOutOfReachAreCancelledOrSentBack() throws InterruptedException {
        joinAll("alice", "bob");
        // both stand still, 4 blocks apart (the first move after a teleport is not checked)
        run("teleport bob 0.5 4 4.5", "move alice 0.5 4 0.5", "move bob 0.5 4 4.5", "move bob 0.5 4 4.5");
        String out = hit("alice", "bob") + hit("alice", "bob");
        assertFalse(out.contains("[cancelled]"), out);
        out = hit("alice", "bob");
        assertTrue(out.contains("[console] [ZallaBex] alice failed r1 (violations: 3)"), out);
        assertTrue(out.contains("[cancelled] EntityDamageByEntityEvent alice"), out);

        out = run("interact alice RIGHT_CLICK_BLOCK 0 4 10", "interact alice RIGHT_CLICK_BLOCK 0 4 10",
                "interact alice RIGHT_CLICK_BLOCK 0 4 10");
        assertTrue(out.contains("[console] [ZallaBex] alice failed r2 (violations: 3)"), out);
        assertTrue(out.contains("[teleport] alice"), out);
    }

    @Test
    void hitsWithinReachOrWhileClosingInAreNotCounted() throws InterruptedException {
        joinAll("alice", "bob", "carol", "dave");
        run("cmd console zallabex debug r1 alice", "teleport bob 0.5 4 3.5");
        String out = hit("alice", "bob") + hit("alice", "bob") + hit("alice", "bob");
        // carol and dave sprint towards each other at 0.28 a move, and carol hits at 4.6 blocks
        run("teleport carol 10.5 4 0.5", "teleport dave 10.5 4 6.78", "sprint carol on", "sprint dave on");
        for (int i = 1; i <= 3; i++) {
            out += run("move carol 10.5 4 " + (0.5 + 0.28 * i), "move dave 10.5 4 " + (6.78 - 0.28 * i));
        }
        out += hit("carol", "dave");
        assertFalse(out.contains("r1") || out.contains("[cancelled]"), out);
    }

    @Test
    void killAuraHitsAndSpinsAreFlagged() throws InterruptedException {
        joinAll("alice", "bob");
        // ka2: hitting a player behind the back
        run("teleport bob 0.5 4 -2.5");
        String out = hit("alice", "bob") + hit("alice", "bob");
        assertFalse(out.contains("failed ka2"), out);
        out = hit("alice", "bob");
        assertTrue(out.contains("alice failed ka2 (violations: 3)"), out);
        assertTrue(out.contains("[cancelled] EntityDamageByEntityEvent alice"), out);
        // ka1: hitting through a wall
        run("setblock 0 5 2 STONE", "teleport bob 0.5 4 4.5");
        out = hit("alice", "bob") + hit("alice", "bob") + hit("alice", "bob");
        assertTrue(out.contains("alice failed ka1 (violations: 3)"), out);
        // bp6: hitting while falling
        run("teleport bob 0.5 4 1.5", "move alice 0.5 6 0.5 air", "move alice 0.5 5 0.5 air");
        out = hit("alice", "bob") + hit("alice", "bob") + hit("alice", "bob");
        assertTrue(out.contains("alice failed bp6 (violations: 3)"), out);
        // ka4: turning fast move after move
        out = "";
        for (int i = 1; i <= 20; i++) {
            out += run("look alice " + 20 * i + " 10");
        }
        assertTrue(out.contains("alice failed ka4 (violations: 3)"), out);
        // bp1: hopping up and down by the same height
        out = "";
        for (int i = 0; i < 4; i++) {
            out += run("move alice 0.5 4.42 0.5 air", "move alice 0.5 4 0.5 ground");
        }
        assertTrue(out.contains("alice failed bp1 (violations: 3)"), out);
        assertTrue(out.contains("[teleport] alice"), out);
    }

    @Test
    void breakingABlockBehindTheOneLookedAtIsCancelled() throws InterruptedException {
        joinAll("alice");
        run("setblock 0 5 2 STONE", "setblock 0 4 3 DIRT", "setblock 0 4 4 DIRT", "setblock 0 4 5 DIRT");
        String out = "";
        for (int z = 3; z <= 5; z++) {
            out += run("swing alice", "tick 1", "break alice 0 4 " + z);
        }
        assertTrue(out.contains("[console] [ZallaBex] alice failed fbr1 (violations: 3)"), out);
        assertTrue(out.contains("[cancelled] BlockBreakEvent alice"), out);
    }

    @Test
    void breakingTheBlockLookedAtIsNotCounted() throws InterruptedException {
        joinAll("alice");
        run("cmd console zallabex debug fbr1 alice", "setblock 0 4 2 DIRT", "look alice 0 30");
        String out = run("swing alice", "tick 1", "break alice 0 4 2");
        assertFalse(out.contains("fbr1") || out.contains("[cancelled]"), out);
    }

    @Test
    void toweringStraightUpIsCancelledAndPlacingOnAHiddenFaceKicks() throws InterruptedException {
        joinAll("alice", "bob");
        run("look alice 0 90");
        String out = "";
        for (int y = 4; y <= 10; y++) {
            if (y % 3 == 1) {
                Thread.sleep(250); // not more than three blocks per 180 ms (fbp1)
            }
            out += run("teleport alice 5.5 " + (y + 1) + " 5.5", "place alice 5 " + y + " 5 STONE");
        }
        assertTrue(out.contains("[console] [ZallaBex] alice failed wt2 (violations: 2)"), out);
        assertTrue(out.contains("[cancelled] BlockPlaceEvent alice"), out);

        // bob's eyes are below the top of the blocks he places on
        run("setblock 0 5 4 STONE", "setblock 1 5 4 STONE");
        out = run("place bob 0 6 4 STONE", "place bob 1 6 4 STONE", "tick 1");
        assertTrue(out.contains("[console] [ZallaBex] bob failed fa1 (violations: 2)"), out);
        assertTrue(out.contains("[kick] bob: "), out);
    }

    @Test
    void placingAgainstTheSideOfABlockWhileLookingAwayFromItIsCancelled() throws InterruptedException {
        joinAll("alice");
        // alice stands east of the block at 5 10 5 and clicks its east side while looking south
        run("setblock 5 10 5 STONE", "setblock 7 10 5 STONE", "teleport alice 7.5 11 5.5", "look alice 30 55");
        String out = "";
        for (int i = 0; i < 4; i++) {
            out += run("place alice 6 10 5 STONE WEST", "tick 1", "setblock 6 10 5 AIR");
        }
        assertTrue(out.contains("[console] [ZallaBex] alice failed fa3 (violations: 3)"), out);
        assertTrue(out.contains("[cancelled] BlockPlaceEvent alice"), out);
    }

    @Test
    void placingBlocksAtOnceIsCancelledAndPlacingThemInTurnIsNot() throws InterruptedException {
        joinAll("alice", "bob");
        String out = "";
        for (int x = 2; x <= 9; x++) {
            out += run("place alice " + x + " 4 2 STONE");
        }
        assertTrue(out.contains("[console] [ZallaBex] alice failed fbp1 (violations: 2)"), out);
        assertTrue(out.contains("[console] [ZallaBex] alice failed fa7 (violations: 3)"), out);
        assertTrue(out.contains("[cancelled] BlockPlaceEvent alice"), out);

        run("cmd console zallabex debug fa7 bob", "cmd console zallabex debug fbp1 bob");
        out = "";
        for (int x = 2; x <= 9; x++) {
            out += run("place bob " + x + " 4 -2 STONE") + pass(150);
        }
        assertFalse(out.contains("Debug") || out.contains("[cancelled]"), out);
    }

    @Test
    void hitsAndBreaksWithoutASwingRightBeforeAreCancelled() throws InterruptedException {
        joinAll("alice", "bob", "carol");
        run("teleport bob 0.5 4 1.5", "teleport carol 1.5 4 0.5");
        // alice never swings, carol swung a tenth of a second before
        run("swing carol", "tick 1");
        Thread.sleep(100);
        String out = "";
        for (int i = 0; i < 4; i++) {
            out += run("attack alice bob", "attack carol bob");
        }
        assertTrue(out.contains("[console] [ZallaBex] alice failed nsw1 (violations: 3)"), out);
        assertTrue(out.contains("[cancelled] EntityDamageByEntityEvent alice"), out);
        assertTrue(out.contains("[console] [ZallaBex] carol failed nsw2 (violations: 3)"), out);
        assertTrue(out.contains("[cancelled] EntityDamageByEntityEvent carol"), out);

        // bob never swung (nsw3, and only that), carol's swing is long past (nsw4)
        out = "";
        for (int x = 2; x <= 5; x++) {
            out += run("setblock " + x + " 4 5 DIRT", "break bob " + x + " 4 5", "setblock " + x + " 4 5 DIRT", "break carol " + x + " 4 5");
        }
        assertTrue(out.contains("[console] [ZallaBex] carol failed nsw4 (violations: 3)"), out);
        assertTrue(out.contains("[console] [ZallaBex] bob failed nsw3 (violations: 3)"), out);
        assertFalse(out.contains("bob failed nsw4"), out);
        assertTrue(out.contains("[cancelled] BlockBreakEvent bob"), out);
    }

    @Test
    void hitsRightAfterASwingAreNotCounted() throws InterruptedException {
        joinAll("alice", "bob");
        run("cmd console zallabex debug nsw1 bob", "cmd console zallabex debug nsw2 alice", "teleport bob 0.5 4 1.5");
        String out = "";
        for (int i = 0; i < 4; i++) {
            out += hit("alice", "bob") + pass(400);
        }
        assertFalse(out.contains("nsw") || out.contains("[cancelled]"), out);
    }

    @Test
    void aBlockDugAndBrokenAtOnceIsCancelledAndAStopWithoutAStartKicks() throws InterruptedException {
        joinAll("alice", "bob");
        run("cmd console zallabex debug fbr2 alice", "setblock 0 4 2 DIRT", "setblock 0 4 3 DIRT", "setblock 0 4 4 DIRT");
        // a legitimate dig takes its time between start and stop
        String out = run("swing alice", "dig alice START 0 4 2") + pass(500);
        out += run("dig alice STOP 0 4 2", "tick 1", "break alice 0 4 2");
        assertFalse(out.contains("fbr2") || out.contains("[cancelled]"), out);
        for (int z = 3; z <= 4; z++) {
            out += run("swing alice", "dig alice START 0 4 " + z, "dig alice STOP 0 4 " + z, "tick 1", "break alice 0 4 " + z);
        }
        assertTrue(out.contains("[console] [ZallaBex] alice failed fbr2 (violations: 2)\n[cancelled] BlockBreakEvent alice"), out);

        out = run("dig bob STOP 0 4 5", "tick 1", "dig bob STOP 0 4 5", "tick 2");
        assertTrue(out.contains("[console] [ZallaBex] bob failed bp4 (violations: 2)"), out);
        assertTrue(out.contains("[kick] bob: "), out);
    }

    @Test
    void hittingWhileEatingIsCancelledAndEatingWhileWalkingSlowlyIsNot() throws InterruptedException {
        joinAll("alice", "bob", "carol");
        run("cmd console zallabex debug ns2 carol", "teleport bob 0.5 4 1.5", "teleport carol 10.5 4 0.5");
        run("item alice COOKED_BEEF", "item carol COOKED_BEEF");
        String out = "";
        for (int i = 0; i < 2; i++) {
            out += run("interact alice RIGHT_CLICK_AIR") + pass(150) + hit("alice", "bob");
        }
        assertTrue(out.contains("[console] [ZallaBex] alice failed ns5 (violations: 2)\n[cancelled] EntityDamageByEntityEvent alice"), out);

        out = run("interact carol RIGHT_CLICK_AIR");
        for (int i = 1; i <= 20; i++) {
            out += run("move carol 10.5 4 " + (0.5 + i * 0.1)) + pass(50);
        }
        assertFalse(out.contains("ns2") || out.contains("[teleport]"), out);
    }

    /** Sets a stone wall (or takes it away) at z 4 between the spawn and z 8. */
    void wall(String material) {
        for (int x = -6; x <= 6; x++) {
            for (int y = 4; y <= 8; y++) {
                run("setblock " + x + " " + y + " 4 " + material);
            }
        }
    }

    @Test
    void theGearOfAPlayerBehindAWallIsHiddenUntilHeComesIntoSight() throws InterruptedException {
        String equipment = "[packet] alice PacketPlayOutEntityEquipment";
        joinAll("alice", "bob");
        run("item bob DIAMOND_SWORD", "teleport bob 0.5 4 8.5");
        wall("STONE");
        // the tick event starts a second after the plugin; bob must stay out of sight for half a second
        String out = run("tick 21");
        assertFalse(out.contains(equipment), out);
        Thread.sleep(700);
        out = run("tick 1");
        assertTrue(out.contains(equipment), out);
        wall("AIR");
        out = run("tick 1");
        assertTrue(out.contains(equipment), out);
        out = run("tick 1");
        assertFalse(out.contains(equipment), out);
    }

    @Test
    void aPlayerInSightFromAFewBlocksAheadKeepsHisGear() throws InterruptedException {
        joinAll("alice", "bob");
        // the wall is between alice's eyes and bob, but not between bob and a point four blocks ahead of her
        run("item bob DIAMOND_SWORD", "teleport bob 6.5 4 4.5", "look alice 0 0");
        for (int z = 0; z <= 2; z++) {
            run("setblock 3 4 " + z + " STONE", "setblock 3 5 " + z + " STONE");
        }
        run("tick 21");
        Thread.sleep(700);
        String out = run("tick 1");
        assertFalse(out.contains("[packet] alice PacketPlayOutEntityEquipment"), out);
    }
}
