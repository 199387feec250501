package de.zallabex.anticheat;

import de.zallabex.nnc.enums.EventTypes;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;

public class ClickAction {

    EventTypes type;
    String value;

    public ClickAction(EventTypes type, String value) {
        this.type = type;
        this.value = value;
    }

    public void onClick(Player player, InventoryAction action) {
        if (type == EventTypes.CHANGE_CONFIG_BOOLEAN) {
            CheckConfig.setBoolean(value, !CheckConfig.getBoolean(value));
        }
        if (type == EventTypes.GO_TO_SETTINGS) {
            Main.sessions.get(player.getUniqueId()).setMenu(new SettingsMenu(value));
        }
    }
}
