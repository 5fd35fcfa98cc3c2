/*
 * Bundles a component with a task so that running it only hands both to EdtUtil.invokeLaterWeak,
 * which then decides when the task runs.
 */
package com.quarelia.util;

import java.awt.Component;

class ComponentRunnable implements Runnable {
   final Component component;
   final Runnable runnable;

   ComponentRunnable(Component component, Runnable runnable) {
      this.component = component;
      this.runnable = runnable;
   }

   @Override
   public void run() {
      EdtUtil.invokeLaterWeak(this.component, this.runnable);
   }
}
