package de.zallabex.anticheat;

public class PageMenu extends SettingsMenu {

    public PageMenu(String value) {
        super(value);
    }

    public void buildMenu() {
        this.setItems();
    }
}
