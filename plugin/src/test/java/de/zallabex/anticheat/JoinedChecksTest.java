package de.zallabex.anticheat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The checks of 002 in Main's list: ConsistencyCheck and InputCheck. (PluginHookCheck only adds a
 * packet listener to ProtocolLib, which the console does not show.)
 */
class JoinedChecksTest extends ServerTest {

    /** Runs the lines the given number of times and returns what they printed. */
    String repeat(int times, String... lines) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            out.append(run(lines));
        }
        return out.toString();
    }

    @Test
    void swingingAtABlockWithoutDiggingAndUsingAnotherBlockThanTheOneInViewFlagGhostHand() throws InterruptedException {
        join("alice", false);
        run("join bob", "teleport bob 0.5 4 1.5", "setblock 0 4 2 CHEST", "look alice 0 90");
        // gh2: swings at the ground below without a dig; a swing is handled on the next tick
        String out = repeat(12, "swing alice") + run("tick 1");
        assertTrue(out.contains("[console] [ZallaBex] alice failed gh2 (violations: 2)"), out);
        // its action: alice's attacks are held back for a while
        assertTrue(run("attack alice bob").contains("[cancelled] EntityDamageByEntityEvent alice"));
        // gh1: opens the chest while looking at the ground; every such click is cancelled
        out = repeat(7, "interact alice RIGHT_CLICK_BLOCK 0 4 2");
        assertTrue(out.contains("[console] [ZallaBex] alice failed gh1 (violations: 2)"), out);
        assertTrue(out.contains("[cancelled] PlayerInteractEvent alice"), out);
    }

    @Test
    void diggingAfterEachSwingAndUsingTheBlockInViewIsNoGhostHand() throws InterruptedException {
        join("alice", false);
        run("look alice 0 90");
        String out = repeat(12, "swing alice", "interact alice LEFT_CLICK_BLOCK", "tick 1")
                + repeat(7, "interact alice RIGHT_CLICK_BLOCK");
        assertFalse(out.contains("failed gh"), out);
        assertFalse(out.contains("[cancelled]"), out);
    }

    @Test
    void actingWithTheInventoryOpenIsFlaggedAndStopped() throws InterruptedException {
        join("alice", false);
        run("join bob", "teleport bob 0.5 4 1.5");
        // im3: attacking with the inventory open, cancelled
        String out = run("open alice") + repeat(2, "attack alice bob");
        assertTrue(out.contains("alice failed im3 (violations: 2)\n[cancelled] EntityDamageByEntityEvent alice"), out);
        // im6: jumping, the inventory is closed
        out = run("close alice", "open alice")
                + repeat(2, "move alice 0.5 4.41999998688697815 0.5 air", "move alice 0.5 4 0.5 ground");
        assertTrue(out.contains("alice failed im6 (violations: 2)\n[server] alice closed \"Crafting\""), out);
        // sp3: clicking while sprinting, cancelled
        out = run("sprint alice on", "open alice", "click alice 12", "click alice 13", "sprint alice off");
        assertTrue(out.contains("alice failed sp3 (violations: 2)"), out);
        assertTrue(out.contains("[cancelled] InventoryClickEvent alice"), out);
        // im4: turning once the inventory has been open for 0.8 s, the inventory is closed
        run("open alice");
        Thread.sleep(1000);
        // (the jumps above were sent back by bp1, and the first move after a teleport is not checked)
        out = run("look alice 0 0", "look alice 30 0", "look alice 60 0");
        assertTrue(out.contains("alice failed im4 (violations: 2)\n[server] alice closed \"Crafting\""), out);
        // im1: walking, sent back to the last safe spot
        out = run("open alice");
        for (int i = 1; i <= 10; i++) {
            out += run("move alice 0.5 4 " + (0.5 + i * 0.2));
        }
        assertTrue(out.contains("alice failed im1 (violations: 3)\n[teleport] alice -> "), out);
    }

    @Test
    void theSameActionsWithTheInventoryClosedAreNotFlagged() throws InterruptedException {
        join("alice", false);
        String out = run("join bob", "teleport bob 0.5 4 1.5", "open alice", "click alice 12", "close alice")
                + repeat(2, "attack alice bob", "move alice 0.5 4.41999998688697815 0.5 air", "move alice 0.5 4 0.5 ground");
        for (int i = 1; i <= 10; i++) {
            out += run("move alice 0.5 4 " + (0.5 + i * 0.2));
        }
        assertFalse(out.contains("failed im"), out);
    }
}
