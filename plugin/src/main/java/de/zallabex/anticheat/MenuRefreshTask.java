/*
 * Runnable that calls refreshMenu on one fixed PlayerMenuSession each time it runs.
 */
package de.zallabex.anticheat;

class MenuRefreshTask implements Runnable {

    final PlayerMenuSession target;

    MenuRefreshTask(PlayerMenuSession target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.refreshMenu();
    }
}
