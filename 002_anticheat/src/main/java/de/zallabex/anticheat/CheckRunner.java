package de.zallabex.anticheat;

import java.util.Iterator;

class CheckRunner implements Runnable {
   final Main plugin;

   CheckRunner(Main main) {
      this.plugin = main;
   }

   @Override
   public void run() {
      // with the flag set and modules present, the first element is taken without a hasNext check
      boolean checkNext = !PluginState.active || Main.modules.isEmpty();
      Iterator iterator = Main.modules.iterator();

      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               Main.tick();
               return;
            }
         }

         ((CheckListener) iterator.next()).onTick();
         checkNext = true;
      }
   }
}
