package de.zallabex.anticheat;

public class StatusMenu extends SettingsMenu {

    public StatusMenu() {
        super(null);
    }

    public void buildStatusMenu() {
        this.setItems();
    }
}
