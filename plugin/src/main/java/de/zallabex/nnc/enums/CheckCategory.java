package de.zallabex.nnc.enums;

public enum CheckCategory {
    COMBAT, MOVEMENT, PLAYER, WORLD;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
