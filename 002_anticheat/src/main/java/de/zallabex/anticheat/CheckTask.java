package de.zallabex.anticheat;

class CheckTask implements Runnable {

    final MenuSession target;

    CheckTask(MenuSession target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.update();
    }
}
