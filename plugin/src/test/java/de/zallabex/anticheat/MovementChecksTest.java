package de.zallabex.anticheat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The movement checks: a cheat each class looks for gets flagged and acted on; the move it rests on does not. */
class MovementChecksTest extends ServerTest {

    /** Moves alice to each of the points (x y z triples) with the given ground flag. */
    String moves(String flag, double... xyz) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < xyz.length; i += 3) {
            out.append(run(String.format(Locale.ROOT, "move alice %s %s %s %s", xyz[i], xyz[i + 1], xyz[i + 2], flag)));
        }
        return out.toString();
    }

    /** For each check an op far away who is shown every violation of it. */
    void watch(String... checks) {
        for (String check : checks) {
            String op = "op_" + check;
            run("join " + op + " op", "teleport " + op + " 500 4 500", "cmd " + op + " zallabex debug " + check);
        }
    }

    @Test
    void knockbackThePlayerDoesNotTakeIsFlaggedAsAntiKnockback() throws InterruptedException {
        join("alice", false);
        String out = "";
        // v1 judges the horizontal part first (and then forgets the vertical one), v2 a knock straight up
        for (String velocity : new String[] {"0 0.36 0.4", "0 0.42 0"}) {
            for (int i = 0; i < 3; i++) {
                run("velocity alice " + velocity);
                // the player has two ping plus 100 ms to take it
                Thread.sleep(150);
                out += run("move alice 0.5 4 0.5 ground");
            }
        }
        assertTrue(out.contains("[console] [ZallaBex] alice failed v1 (violations: 3)"), out);
        assertTrue(out.contains("[console] [ZallaBex] alice failed v2 (violations: 3)"), out);
    }

    @Test
    void knockbackThePlayerTakesIsNotFlagged() throws InterruptedException {
        join("alice", false);
        watch("v1", "v2");
        String out = "";
        for (int i = 0; i < 3; i++) {
            run("velocity alice 0 0.42 0.4");
            out += moves("air", 0.5, 4.42, 0.9 + i);
            Thread.sleep(150);
            out += moves("ground", 0.5, 4, 1.5 + i);
        }
        assertFalse(out.contains("Debug v"), out);
    }

    @Test
    void teleportingStepsAndSnapsUpwardsAreCancelledOrSentBack() throws InterruptedException {
        join("alice", false);
        // f5: three blocks in one move
        String out = moves("ground", 3.5, 4, 0.5, 6.5, 4, 0.5);
        assertTrue(out.contains("alice failed f5 (violations: 2)"), out);
        assertTrue(out.endsWith("[cancelled] PlayerMoveEvent alice\n"), out);
        // s1: a whole block up in one move
        out = moves("air", 3.5, 5, 0.5) + moves("ground", 3.5, 4, 0.5) + moves("air", 3.5, 5, 0.5);
        assertTrue(out.contains("alice failed s1 (violations: 2)"), out);
        assertTrue(out.endsWith("[teleport] alice -> 3.50 4.00 0.50\n"), out);
        // s2: up onto a half block height from mid air
        out = moves("air", 3.5, 5.2, 0.5, 3.5, 5.5, 0.5, 3.5, 5.1, 0.5, 3.5, 5.2, 0.5, 3.5, 5.5, 0.5);
        assertTrue(out.contains("alice failed s2 (violations: 2)"), out);
        assertTrue(out.endsWith("[teleport] alice -> 3.50 4.00 0.50\n"), out);
    }

    @Test
    void movingTooFarInOneMoveInTheAirIsSentBack() throws InterruptedException {
        join("alice", false);
        String out = moves("ground", 0.5, 4, 0.7)
                + moves("air", 0.5, 4.4, 1.6, 0.5, 4.6, 2.5, 0.5, 4.6, 3.4, 0.5, 4.6, 4.3, 0.5, 4.6, 5.2);
        assertTrue(out.contains("alice failed sj5 (violations: 4)\n"), out);
        assertTrue(out.contains("[teleport] alice -> 0.50 4.60 4.30"), out);
    }

    @Test
    void walkingFasterThanTheGroundSpeedIsSentBack() throws InterruptedException {
        join("alice", false);
        String out = moves("ground", 0.5, 4, 1.0, 0.5, 4, 1.5, 0.5, 4, 2.0, 0.5, 4, 2.5);
        assertTrue(out.contains("alice failed sg1 (violations: 4)"), out);
        assertTrue(out.endsWith("[teleport] alice -> 0.50 4.00 2.00\n"), out);
    }

    @Test
    void walkingAndSprintingAtVanillaSpeedIsNotFlagged() throws InterruptedException {
        join("alice", false);
        watch("sg1");
        String out = "";
        double z = 0.5;
        double speed = 0;
        for (int i = 0; i < 40; i++) {
            if (i == 20) {
                out += run("sprint alice on");
            }
            // ground friction 0.546 per tick, walking adds 0.1, sprinting 0.13
            speed = speed * 0.546 + (i < 20 ? 0.1 : 0.13);
            z += speed;
            out += moves("ground", 0.5, 4, z);
        }
        assertFalse(out.contains("Debug sg1"), out);
    }

    @Test
    void sprintingWhileBlockingIsSentBack() throws InterruptedException {
        join("alice", false);
        run("item alice DIAMOND_SWORD", "block alice on", "sprint alice on");
        String out = "";
        for (int i = 1; i <= 12; i++) {
            out += run(String.format(Locale.ROOT, "move alice 0.5 4 %.2f", 0.5 + 0.15 * i), "tick 1");
        }
        assertTrue(out.contains("[console] [ZallaBex] alice failed ns4 (violations: 3)\n[teleport] alice -> "), out);
    }

    @Test
    void climbingALadderOrSwimmingTooFastIsSentBack() throws InterruptedException {
        join("alice", false);
        for (int y = 4; y < 8; y++) {
            run("setblock 0 " + y + " 0 LADDER");
        }
        String out = moves("air", 0.5, 4.3, 0.5, 0.5, 4.6, 0.5, 0.5, 4.9, 0.5, 0.5, 5.2, 0.5);
        assertTrue(out.contains("alice failed sl1 (violations: 3)"), out);
        assertTrue(out.endsWith("[teleport] alice -> 0.50 4.90 0.50\n"), out);

        for (int x = 9; x < 12; x++) {
            for (int z = -1; z < 4; z++) {
                run("setblock " + x + " 4 " + z + " STATIONARY_WATER");
            }
        }
        run("teleport alice 10.5 4 0.5", "move alice 10.5 4 0.5 air");
        out = moves("air", 10.5, 4, 0.85, 10.5, 4, 1.2, 10.5, 4, 1.55, 10.5, 4, 1.9);
        assertTrue(out.contains("alice failed sw1 (violations: 3)"), out);
        // back to where the flagged move started: the teleport's target is forgotten once the player moved on
        assertTrue(out.endsWith("[teleport] alice -> 10.50 4.00 1.55\n"), out);
    }

    @Test
    void speedingUpOrChangingDirectionInTheAirIsSentBack() throws InterruptedException {
        join("alice", false);
        // st3: each move in the air 15 % longer than the last
        run("teleport alice 0.5 8 0.5");
        String out = moves("air", 0.6273, 8, 0.6273, 0.7737, 8, 0.7737, 0.9419, 8, 0.9419, 1.1357, 8, 1.1357,
                1.3586, 8, 1.3586);
        assertTrue(out.contains("alice failed st3 (violations: 3)"), out);
        assertTrue(out.contains("[teleport] alice"), out);

        // st1: zigzag in the air
        out = zigzagInTheAir(0.25, "failed st1");
        assertTrue(out.contains("alice failed st1 (violations: 4)\n[teleport] alice"), out);
    }

    /**
     * From 0.5 8 0.5, nine moves in the air, each 0.25 on and by turns the given distance sideways and back; then
     * ticks until the output holds the text: the tick event judges each sample once it is older than ping and lag.
     */
    String zigzagInTheAir(double sideways, String until) throws InterruptedException {
        run("tick 20", "teleport alice 0.5 8 0.5");
        String out = "";
        for (int i = 1; i < 10; i++) {
            out += moves("air", i % 2 == 1 ? 0.5 + sideways : 0.5, 8, 0.5 + 0.25 * i);
            Thread.sleep(2);
        }
        for (int i = 0; i < 40 && !out.contains(until); i++) {
            out += run("tick 1");
            Thread.sleep(60);
        }
        return out;
    }

    @Test
    void aZigzagInTheAirJustOverTheAllowanceIsFlagged() throws InterruptedException {
        join("alice", false);
        watch("st1");
        // 0.07 sideways against the allowance of 0.05: the moving player is no other entity close by
        String out = zigzagInTheAir(0.035, "Debug st1");
        assertTrue(out.contains("Debug st1: alice"), out);
    }

    @Test
    void theFirstMoveAfterATeleportIsNotChecked() throws InterruptedException {
        join("alice", false);
        watch("f5");
        run("teleport alice 0.5 4 10.5");
        assertFalse(moves("ground", 3.5, 4, 10.5).contains("Debug f5"));
        String out = moves("ground", 6.5, 4, 10.5);
        assertTrue(out.contains("Debug f5: alice"), out);
    }

    @Test
    void safeWalkAtABlockEdgeIsCancelledOrSentBack() throws InterruptedException {
        join("alice", false);
        run("setblock 0 9 0 STONE", "teleport alice 1.299 10 0.5", "move alice 1.299 10 0.5 0 0 ground");
        // msw2: the same step back and forth at the edge, a few hundred ms apart
        String out = "";
        for (int i = 0; i < 4; i++) {
            out += run("move alice 1.299 10 " + (i % 2 == 0 ? "0.65" : "0.5") + " 0 0 ground");
            if (i < 3) {
                Thread.sleep(350);
            }
        }
        assertTrue(out.contains("alice failed msw2 (violations: 3)"), out);
        assertTrue(out.endsWith("[cancelled] PlayerMoveEvent alice\n"), out);
        // msw1: many moves at the edge, not facing along the edge
        out = "";
        for (int i = 0; i < 12; i++) {
            out += run("move alice 1.299 10 " + (i % 2 == 0 ? "0.6" : "0.5") + " 45 0 ground");
        }
        assertTrue(out.contains("alice failed msw1 (violations: 3)\n[teleport] alice -> 1.30 10.00 0.50"), out);
    }

    @Test
    void snappingTheAimOntoAMobIsSentBackOrCancelled() throws InterruptedException {
        join("alice", false);
        run("spawn PIG 0.5 4 4.5");
        String out = "";
        for (int i = 0; i < 3; i++) {
            out += run("look alice 180 0", "look alice 0 0", "look alice 2 0");
        }
        assertTrue(out.contains("alice failed ab1 (violations: 3)"), out);
        // ab1 turns the player away
        assertTrue(out.endsWith("[teleport] alice -> 0.50 4.00 0.50\n"), out);
        out = "";
        for (int i = 0; i < 3; i++) {
            out += run("look alice 100 0", "look alice 200 0", "look alice 0 0");
        }
        assertTrue(out.contains("alice failed ab2 (violations: 3)"), out);
        assertTrue(out.endsWith("[cancelled] PlayerMoveEvent alice\n"), out);
    }

    @Test
    void movingFastOrRisingInCobwebsIsSentBack() throws InterruptedException {
        join("alice", false);
        for (int z = 0; z < 3; z++) {
            run("setblock 0 4 " + z + " WEB", "setblock 0 5 " + z + " WEB");
        }
        String out = moves("ground", 0.5, 4, 0.7, 0.5, 4, 0.9, 0.5, 4, 1.1);
        assertTrue(out.contains("alice failed ns7 (violations: 3)\n[teleport] alice -> 0.50 4.00 0.90"), out);
        // each phase starts where the last one was sent back to: the first move after a teleport is not checked
        out = moves("ground", 0.5, 4, 0.9) + moves("air", 0.5, 4.05, 0.9, 0.5, 4.1, 0.9, 0.5, 4.15, 0.9, 0.5, 4.2, 0.9);
        assertTrue(out.contains("alice failed ns8 (violations: 3)\n[teleport] alice -> 0.50 4.15 0.90"), out);
        // (ns8's send-back on the way up is a teleport too)
        out = moves("ground", 0.5, 4.15, 0.9, 0.5, 4, 0.9)
                + moves("air", 0.5, 4.15, 0.9, 0.5, 4.3, 0.9, 0.5, 4.45, 0.9, 0.5, 4.6, 0.9);
        assertTrue(out.contains("alice failed ns6 (violations: 3)\n[teleport] alice -> 0.50 4.45 0.90"), out);
    }

    @Test
    void movingIntoABlockIsCancelled() throws InterruptedException {
        join("alice", false);
        run("setblock 1 4 0 STONE");
        String out = moves("air", 1.5, 4, 0.5, 0.5, 4, 0.5, 1.5, 4, 0.5);
        assertTrue(out.contains("alice failed ph1 (violations: 2)"), out);
        assertTrue(out.endsWith("[cancelled] PlayerMoveEvent alice\n"), out);
    }

    @Test
    void steppingIntoTheEdgeOfAWallIsSentBack() throws InterruptedException {
        join("alice", false);
        run("setblock 1 4 0 STONE");
        String out = moves("ground", 0.8, 4, 0.5, 0.5, 4, 0.5, 0.8, 4, 0.5);
        assertTrue(out.contains("alice failed ph2 (violations: 2)"), out);
        assertTrue(out.endsWith("[teleport] alice -> 0.50 4.00 0.50\n"), out);
    }

    @Test
    void fallingWhileClaimingTheGroundGetsTheFallDistanceBack() throws InterruptedException {
        join("alice", false);
        run("teleport alice 0.5 20 0.5", "move alice 0.5 20 0.5 ground");
        String out = moves("ground", 0.5, 19.5, 0.5, 0.5, 19, 0.5, 0.5, 18.5, 0.5, 0.5, 18, 0.5)
                + moves("air", 0.5, 17.5, 0.5);
        assertTrue(out.contains("alice failed nf1 (violations: 3)"), out);
        // the 2.5 blocks it hid plus the last half block
        assertTrue(run("state alice").contains("fall=3.00"));
    }

    @Test
    void aFallInTheAirIsNotFlagged() throws InterruptedException {
        join("alice", false);
        watch("nf1");
        run("teleport alice 0.5 20 0.5");
        String out = moves("air", 0.5, 19.5, 0.5, 0.5, 19, 0.5, 0.5, 18.5, 0.5, 0.5, 18, 0.5, 0.5, 17.5, 0.5);
        assertFalse(out.contains("Debug nf1"), out);
        assertTrue(run("state alice").contains("fall=2.50"));
    }

    @Test
    void moreMovePacketsThanTicksAreSentBack() throws InterruptedException {
        join("alice", false);
        String out = run("tick 20");
        // each move packet adds one to the balance, each tick takes its share off
        for (int round = 0; round < 12 && !out.contains("failed bp7"); round++) {
            for (int i = 0; i < 20; i++) {
                out += run("move alice 0.5 4 0.5");
            }
            Thread.sleep(50);
            out += run("tick 1");
        }
        assertTrue(out.contains("alice failed bp7 (violations: 5)\n[teleport] alice -> 0.50 4.00 0.50"), out);
    }
}
