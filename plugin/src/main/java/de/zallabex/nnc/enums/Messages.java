package de.zallabex.nnc.enums;

public enum Messages {
    PREFIX("&8[&cZallaBex&8] &7"),
    PLAYER_NO_PERMISSION("&cYou do not have permission to do that."),
    PLAYER_PING("&7Your ping is &e%ping% ms&7."),
    PLUGIN_ENABLED("&aThe checks are now enabled."),
    PLUGIN_DISABLED("&cThe checks are now disabled."),
    PLUGIN_RELOAD("&aThe configuration has been reloaded."),
    KICK_MESSAGE("&cYou were kicked for suspicious behaviour."),
    BAN_MESSAGE("&cYou were banned for cheating.");

    private final String defaultMessage;

    Messages(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }
}
