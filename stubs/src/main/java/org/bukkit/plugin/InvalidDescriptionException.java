// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidDescriptionException(String message) { super(message); }
}
