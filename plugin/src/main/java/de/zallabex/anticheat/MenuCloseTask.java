package de.zallabex.anticheat;

import org.bukkit.Bukkit;

class MenuCloseTask implements Runnable {
    final PlayerMenuSession session;

    MenuCloseTask(PlayerMenuSession session) {
        this.session = session;
    }

    public void run() {
        Bukkit.getPlayer(session.playerName).closeInventory();
    }
}
