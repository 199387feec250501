package de.zallabex.anticheat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void helpListsTheSubcommandsWithTheVersion() throws InterruptedException {
        join("alice", true);
        String out = run("cmd alice zallabex help");
        assertTrue(out.contains("[alice] [ZallaBex] ---------- ZallaBex help ----------"), out);
        assertTrue(out.contains("[alice] [ZallaBex] Version: 1.0"), out);
        assertTrue(out.contains("[alice] [ZallaBex] /zallabex debug off [player]"), out);
    }

    @Test
    void reloadNeedsItsPermission() throws InterruptedException {
        join("alice", true);
        join("bob", false);
        assertTrue(run("cmd alice zallabex reload").contains("[alice] [ZallaBex] The configuration has been reloaded."));
        assertTrue(run("cmd bob zallabex reload").contains("[bob] [ZallaBex] You do not have permission to do that."));
        run("perm bob zallabex.reload on");
        assertTrue(run("cmd bob zallabex reload").contains("[bob] [ZallaBex] The configuration has been reloaded."));
    }

    @Test
    void offAndOnSwitchTheChecks() throws InterruptedException {
        join("alice", true);
        assertTrue(run("cmd alice zallabex off").contains("[alice] [ZallaBex] The checks are now disabled."));
        assertTrue(run("cmd console zallabex on").contains("[console] [ZallaBex] The checks are now enabled."));
    }

    @Test
    void pingShowsThePlayersPingAndIsForPlayersOnly() throws InterruptedException {
        join("alice", false);
        // the plugin reads the ping every 100 ms and averages each reading with the one before
        run("ping alice 100", "tick 21");
        assertTrue(run("cmd alice zallabex ping").contains("[alice] [ZallaBex] Your ping is 50 ms."));
        assertTrue(run("cmd console zallabex ping").contains("[console] [ZallaBex] Only players can use this command."));
    }

    @Test
    void debugFollowsOneCheckOfOnePlayerUntilSwitchedOff() throws InterruptedException {
        join("alice", true);
        join("bob", false);
        assertTrue(run("cmd alice zallabex debug sp1").contains("[alice] [ZallaBex] Player alice now debugs sp1."));
        assertTrue(run("cmd alice zallabex debug ka1").contains("[alice] [ZallaBex] Player alice is already debugging sp1."));
        assertTrue(run("cmd alice zallabex debug off").contains("[alice] [ZallaBex] Stopped debugging sp1 for alice."));
        assertTrue(run("cmd alice zallabex debug off").contains("[alice] [ZallaBex] Player alice is not debugging anything."));
        assertTrue(run("cmd console zallabex debug ka1 bob").contains("[console] [ZallaBex] Player bob now debugs ka1."));
    }

    @Test
    void aSenderThatIsNeitherConsoleNorPlayerGetsTheAnswer() {
        List<String> received = new ArrayList<String>();
        CommandSender commandBlock = new CommandSender() {
            public void sendMessage(String message) { received.add(message); }
            public void sendMessage(String[] messages) { received.addAll(Arrays.asList(messages)); }
            public Server getServer() { return server; }
            public String getName() { return "@"; }
            public boolean hasPermission(String name) { return true; }
            public boolean isPermissionSet(String name) { return true; }
            public boolean isOp() { return true; }
            public void setOp(boolean value) { }
        };
        server.dispatchCommand(commandBlock, "zallabex on");
        assertTrue(received.toString().contains("The checks are now enabled."), received + server.output());
    }

    @Test
    void mistakenUsesGetTheirOwnAnswers() throws InterruptedException {
        join("alice", true);
        join("bob", false);
        assertTrue(run("cmd alice zallabex debug xx9").contains("[alice] [ZallaBex] There is no check with that name."));
        assertTrue(run("cmd alice zallabex debug sp1 carol").contains("[alice] [ZallaBex] That player was not found."));
        assertTrue(run("cmd bob zallabex debug sp1").contains("[bob] [ZallaBex] You do not have permission to do that."));
        assertTrue(run("cmd bob zallabex").contains("[bob] [ZallaBex] This server is protected by ZallaBex 1.0."));
        assertTrue(run("cmd bob zallabex fly").contains("[bob] [ZallaBex] ZallaBex 1.0: you do not have permission to use this command."));
    }
}
