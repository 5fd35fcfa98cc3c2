/*
 * Repaints the hover popup's area on the controller's target and flushes dirty regions at once. It
 * stops for good once the animation has ended.
 */
package com.quarelia.standardviews;

import com.quarelia.UiTask;

import java.awt.Rectangle;

import javax.swing.RepaintManager;

class RepaintTask extends UiTask {

  final HoverPopupController controller;

  RepaintTask(HoverPopupController hoverPopupController) {
    controller = hoverPopupController;
  }

  @Override
  public  void run() {
    // Once settled, later runs do nothing; the first run that finds no animation marks the
    // controller settled but still paints one final frame.
    if (controller.settled) return;
    if (!controller.isAnimating()) {
      controller.settled = true;
    }

    final boolean popupShowing = controller.isPopupShowing();
    if (popupShowing) {
      final Rectangle rect = controller.getPopupRect();
      if (rect == null) return;
      
      controller.target.repaint(rect);
      // Painting the dirty regions directly paints now, instead of waiting for the queued repaint,
      // so each animation step shows at once.
      RepaintManager mng = RepaintManager.currentManager(controller.target);
      // force update
      mng.paintDirtyRegions();
    }
  }
}
