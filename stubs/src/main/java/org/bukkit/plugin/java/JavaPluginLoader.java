// Stand-in for the Bukkit host part used to load and run the plugin; not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.PluginDescriptionFile;

/** Host only: loads a plugin from its plugin.yml out of a jar or a classes directory, and switches it on and off. */
public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    /** Child-first class loader over the file; the main class is instantiated, then onLoad. */
    public static JavaPlugin load(Server server, File pluginFile, File pluginsDir) throws Exception {
        if (!pluginFile.exists()) {
            throw new IOException("No plugin at " + pluginFile);
        }
        PluginClassLoader loader = new PluginClassLoader(pluginFile.getAbsoluteFile().toURI().toURL(),
                JavaPluginLoader.class.getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new InvalidDescriptionException("no plugin.yml in " + pluginFile);
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        Constructor<?> ctor = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor();
        ctor.setAccessible(true);
        JavaPlugin plugin = (JavaPlugin) ctor.newInstance();
        plugin.init(server, description, new File(pluginsDir, description.getName()), loader);
        plugin.onLoad();
        return plugin;
    }

    /** An empty stand-in plugin with just a name (e.g. ProtocolLib, for the plugin's getPlugin check). */
    public static JavaPlugin placeholder(Server server, String name, File pluginsDir) {
        JavaPlugin plugin = new JavaPlugin() {
        };
        plugin.init(server, new PluginDescriptionFile(name, "0-stand-in", "none"), new File(pluginsDir, name),
                JavaPluginLoader.class.getClassLoader());
        return plugin;
    }

    public static void setEnabled(JavaPlugin plugin, boolean enabled) {
        plugin.setEnabled(enabled);
    }

    /** The plugin.yml command whose name or alias is the label (one PluginCommand per command), or null. */
    static synchronized PluginCommand command(JavaPlugin plugin, String label) {
        for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands().entrySet()) {
            Map<String, Object> props = e.getValue();
            Object aliases = props.get("aliases");
            if (e.getKey().equalsIgnoreCase(label) || (aliases instanceof List
                    ? ((List<?>) aliases).stream().anyMatch(a -> String.valueOf(a).equalsIgnoreCase(label))
                    : String.valueOf(aliases).equalsIgnoreCase(label))) {
                return plugin.commands.computeIfAbsent(e.getKey(), name -> {
                    PluginCommand command = new PluginCommand(name, plugin);
                    if (props.containsKey("usage")) {
                        command.setUsage(String.valueOf(props.get("usage")));
                    }
                    command.setPermission(props.containsKey("permission") ? String.valueOf(props.get("permission")) : null);
                    command.setPermissionMessage((String) props.get("permission-message"));
                    return command;
                });
            }
        }
        return null;
    }
}
