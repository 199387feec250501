package de.zallabex.anticheat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in server with the plugin, fresh for every test, in the working directory. */
abstract class ServerTest {
    static final File DIR = new File("").getAbsoluteFile();
    CraftServer server;

    @BeforeEach
    void startServer() throws IOException {
        File plugins = new File(DIR, "plugins");
        if (plugins.exists()) {
            try (Stream<java.nio.file.Path> paths = Files.walk(plugins.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        server = CraftServer.start(new File(System.getProperty("plugin.classes")), DIR, null);
        assertTrue(server.awaitOutput("Server version: ", 20000), server.output());
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        StringBuilder printed = new StringBuilder();
        for (String line : lines) {
            printed.append(server.run(line));
        }
        return printed.toString();
    }

    /** Lets the time pass as on a running server, a tick every 50 ms; returns what was printed. */
    String pass(long millis) throws InterruptedException {
        StringBuilder printed = new StringBuilder();
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; printed.append(run("tick 1"))) {
            Thread.sleep(50);
        }
        return printed.toString();
    }

    /** Joins a player and waits out the second in which a player who just joined is not checked. */
    void join(String name, boolean op) throws InterruptedException {
        run("join " + name + (op ? " op" : ""));
        Thread.sleep(1100);
    }
}
