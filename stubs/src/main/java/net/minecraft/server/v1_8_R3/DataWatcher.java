// Stand-in for the Minecraft server (NMS v1_8_R3) type used by the plugin; not the real server.
package net.minecraft.server.v1_8_R3;

import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {
    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<Integer, Object>();

    public DataWatcher(Entity entity) { this.entity = entity; }

    /** Adds a watched value at an index. */
    public <T> void a(int index, T value) { values.put(index, value); }
    public Object get(int index) { return values.get(index); }
}
