// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** plugin.yml: name, main, version, commands, permissions, softdepend. */
public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands;
    private final Map<String, Map<String, Object>> permissions;
    private final List<String> softDepend = new ArrayList<String>();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Object loaded = new Yaml().load(stream);
        Map<?, ?> map = loaded instanceof Map ? (Map<?, ?>) loaded : Collections.emptyMap();
        if (map.get("name") == null || map.get("main") == null || map.get("version") == null) {
            throw new InvalidDescriptionException("plugin.yml needs name, main and version");
        }
        this.name = map.get("name").toString();
        this.main = map.get("main").toString();
        this.version = map.get("version").toString();
        this.commands = sections(map.get("commands"));
        this.permissions = sections(map.get("permissions"));
        if (map.get("softdepend") instanceof List) {
            for (Object o : (List<?>) map.get("softdepend")) {
                softDepend.add(String.valueOf(o));
            }
        }
    }

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Collections.emptyMap();
        this.permissions = Collections.emptyMap();
    }

    private static Map<String, Map<String, Object>> sections(Object o) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<String, Map<String, Object>>();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                Map<String, Object> props = new LinkedHashMap<String, Object>();
                if (e.getValue() instanceof Map) {
                    for (Map.Entry<?, ?> p : ((Map<?, ?>) e.getValue()).entrySet()) {
                        props.put(String.valueOf(p.getKey()), p.getValue());
                    }
                }
                out.put(String.valueOf(e.getKey()), props);
            }
        }
        return out;
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public String getFullName() { return name + " v" + version; }
    public Map<String, Map<String, Object>> getCommands() { return commands; }
    /** Stand-in: the raw permissions section (permission name -> properties such as default). */
    public Map<String, Map<String, Object>> getPermissionSection() { return permissions; }
    public List<String> getSoftDepend() { return softDepend; }
}
