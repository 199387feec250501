package de.zallabex.anticheat;

public class PluginState {
    public static boolean active;
    public static int instanceCount;
}
