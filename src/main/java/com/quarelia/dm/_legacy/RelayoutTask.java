/*
 * Deferred scroll of a FlowPanel to the given rectangles. It runs only if the panel's revision
 * still equals the generation captured when the task was created.
 */
package com.quarelia.dm._legacy;

import java.awt.Rectangle;

class RelayoutTask implements Runnable {

   final FlowPanel panel;
   final int generation;
   final Rectangle[] bounds;

   RelayoutTask(FlowPanel panel, int generation, Rectangle[] bounds) {
      this.panel = panel;
      this.generation = generation;
      this.bounds = bounds;
   }

   @Override
   public void run() {
      // A task created at revision 5 does nothing if the panel has since moved to revision 6.
      if (this.panel.revision != this.generation) {
         return;
      }
      this.panel.scrollToRectangles(this.bounds);
   }
}
