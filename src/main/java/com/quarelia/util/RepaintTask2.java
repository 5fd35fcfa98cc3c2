/*
 * Validates the owning startup task's frame, if it has one, and repaints its whole root pane at
 * once.
 */
package com.quarelia.util;

import java.awt.Rectangle;

import javax.swing.JRootPane;

class RepaintTask2 extends BaseTask3 {
   final DelayedStartupTask owner95;
   RepaintTask2(DelayedStartupTask owner95) {
      super();
      this.owner95 = owner95;
   }
   @Override
   public void run() {
      try {
         // Ensure the frame is visibly repainted
         if (owner95.parentTask.owner.frame != null) {
            owner95.parentTask.owner.frame.validate();
            final JRootPane rpane = owner95.parentTask.owner.frame.getRootPane();
            rpane.paintImmediately(new Rectangle(rpane.getSize()));
         }
      } catch (final Throwable t) {
         // `ThreadDeath` is rethrown so the thread can still stop; every other error goes to
         // `ErrorReporter2`.
         if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
         }
         ErrorReporter2.report(t);
      }
   }
}
