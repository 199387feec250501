package de.zallabex.anticheat;

class MenuRefreshTask implements Runnable {

    final MenuSession target;

    MenuRefreshTask(MenuSession target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.update();
    }
}
