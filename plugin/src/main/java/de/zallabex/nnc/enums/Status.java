package de.zallabex.nnc.enums;

public enum Status {
    NOTHING, FLAG_ACTION, BACKPORT, KICK, BAN
}
