package de.zallabex.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.Test;

import de.zallabex.nnc.enums.Check;

class StartTest extends ServerTest {

    @Test
    void startsOnTheSupportedVersionAndWritesEveryCheckIntoItsConfig() {
        String out = server.output();
        assertTrue(out.contains("Enabling ZallaBex v1.0"), out);
        assertTrue(out.contains("[console] [ZallaBex] Server version: v1_8_R3\n"), out);

        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(DIR, "plugins/ZallaBex/config.yml"));
        assertTrue(config.getBoolean("enabled"));
        for (Check check : Check.values()) {
            String path = "checks." + check.showCheckCategory() + "." + check + ".";
            assertTrue(config.getBoolean(path + "enabled"), path);
            assertEquals(check.showFlagLevel(), config.getInt(path + "flaglevel"), path);
            for (Map.Entry<String, Double> value : check.showValueList().entrySet()) {
                assertEquals(value.getValue(), config.getDouble(path + value.getKey()), 0.0, path + value.getKey());
            }
        }
    }

    @Test
    void withProtocolLibLoadedTheMetadataHookIsAdded() {
        server.stop();
        System.setProperty("standin.plugins", "ProtocolLib");
        try {
            server = CraftServer.start(new File(System.getProperty("plugin.classes")), DIR, null);
            assertTrue(server.awaitOutput("Server version: ", 20000), server.output());
        } finally {
            System.clearProperty("standin.plugins");
        }
        assertTrue(server.output().contains("[protocollib] listener added: MetadataPacketListener"), server.output());
        assertFalse(server.output().contains("ProtocolLib was not found"), server.output());
    }

    @Test
    void theLicenceServerRefusesSoTheMenuStaysLocked() throws InterruptedException {
        String out = server.output();
        assertTrue(out.contains("[licence] refused GET http://licence.zallabex.de/check?hwid="), out);
        assertTrue(out.contains("No licence is known for this server. ZallaBex runs unlicensed"), out);

        join("alice", true);
        out = run("cmd alice zallabex");
        assertTrue(out.contains("[alice] [ZallaBex] The settings menu needs a licence"), out);
        assertFalse(out.contains("[server] alice opened"), out);
    }

    @Test
    void aLateTickWarnsThePlayersWhileTheGlobalSwitchIsOn() throws Exception {
        join("alice", false);
        run("tick 21");
        String out = run("lag 300");
        assertTrue(out.contains("[alice] [ZallaBex] The server is lagging: a tick was "), out);

        File file = new File(DIR, "plugins/ZallaBex/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("enabled", false);
        config.save(file);
        run("cmd console zallabex reload", "tick 40");
        out = run("lag 600");
        assertFalse(out.contains("lagging"), out);
    }
}
