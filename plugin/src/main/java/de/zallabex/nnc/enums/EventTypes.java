package de.zallabex.nnc.enums;

public enum EventTypes {
    CHANGE_CONFIG_BOOLEAN, GO_TO_SETTINGS
}
