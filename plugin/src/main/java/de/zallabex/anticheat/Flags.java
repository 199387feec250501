package de.zallabex.anticheat;

public class Flags {
    public static boolean state;
    public static boolean boundingBox;
    public static boolean enabled2;
}
