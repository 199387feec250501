// Stand-in for the CraftBukkit host part; not the real server.
package org.bukkit.craftbukkit.licence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

/**
 * Stand-in licence server on 127.0.0.1, reached as the JVM's HTTP proxy (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=port), so requests come with an absolute URI ("GET http://host/path?query HTTP/1.1"). It knows
 * no licence for this machine: every request gets 200 "unknown:false:false" (status unknown, not licensed, no
 * update); a CONNECT (https through the proxy) gets 403. Each prints "[licence] refused <request line>".
 */
public final class LicenceServer {
    private final ServerSocket socket;
    private volatile boolean running = true;

    private LicenceServer(ServerSocket socket) {
        this.socket = socket;
        Thread thread = new Thread(() -> {
            while (running) {
                try {
                    Socket client = socket.accept();
                    Thread t = new Thread(() -> handle(client), "Stand-in licence request");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    if (running) {
                        log("[licence] accept failed: " + e);
                    }
                }
            }
        }, "Stand-in licence server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts on the port (0: a free one). */
    public static LicenceServer start(int port) {
        try {
            return new LicenceServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the licence stand-in on port " + port, e);
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            // closed anyway
        }
    }

    private void handle(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(10000);
            InputStream in = c.getInputStream();
            String request = readLine(in);
            int length = 0;
            for (String header = request; header != null && !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            for (int k = 0; k < length && in.read() >= 0; k++) {
                continue;
            }
            if (request == null || request.isEmpty()) {
                return;
            }
            log("[licence] refused " + request);
            String answer = request.toUpperCase(Locale.ROOT).startsWith("CONNECT ")
                    ? "HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    : "HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 19\r\nConnection: close\r\n\r\n"
                            + (request.toUpperCase(Locale.ROOT).startsWith("HEAD ") ? "" : "unknown:false:false");
            c.getOutputStream().write(answer.getBytes(StandardCharsets.ISO_8859_1));
            c.getOutputStream().flush();
        } catch (IOException | RuntimeException e) {
            log("[licence] request failed: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1).replaceAll("\r$", "");
    }

    /** Into the running stand-in server's output if there is one, else to System.out. */
    private static void log(String line) {
        if (Bukkit.getServer() instanceof CraftServer && !((CraftServer) Bukkit.getServer()).isStopped()) {
            ((CraftServer) Bukkit.getServer()).print(line);
        } else {
            System.out.println(line);
        }
    }
}
