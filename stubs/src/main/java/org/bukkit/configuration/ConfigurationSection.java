// Stand-in for the Bukkit API type used by the plugin; not the real server.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    boolean contains(String path);
    boolean isSet(String path);
    Object get(String path);
    Object get(String path, Object def);
    void set(String path, Object value);
    String getString(String path);
    int getInt(String path);
    boolean getBoolean(String path);
    double getDouble(String path);
    long getLong(String path);
    List<String> getStringList(String path);
    ConfigurationSection getConfigurationSection(String path);
    void addDefault(String path, Object value);
}
