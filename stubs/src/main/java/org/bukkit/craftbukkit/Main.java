// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit;

import java.io.File;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

/**
 * The console program: java -cp <stubs jar + deps> org.bukkit.craftbukkit.Main <plugin jar or classes dir> [serverDir]
 * Starts the licence stand-in (unless -Dhttp.proxyHost is given) and the server, loads and enables the plugin,
 * ticks 20 times a second and runs the lines of standard input between ticks; "stop" or end of input ends it.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java -cp <classpath> org.bukkit.craftbukkit.Main <plugin jar or classes dir> [serverDir]");
            System.exit(2);
        }
        File plugin = new File(args[0]);
        File serverDir = new File(args.length > 1 ? args[1] : ".");
        CraftServer server;
        try {
            server = CraftServer.start(plugin, serverDir, System.out);
        } catch (IllegalStateException e) {
            System.exit(1);
            return;
        }
        server.runConsole(System.in);
        server.stop();
        System.exit(0);
    }
}
