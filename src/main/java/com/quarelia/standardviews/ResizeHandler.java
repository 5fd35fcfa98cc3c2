/*
 * On every resize, the view is rescaled when the controller is in scale-to-fit mode and laid out
 * again otherwise.
 */
package com.quarelia.standardviews;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeHandler extends ComponentAdapter {
  final ViewController controller;

  ResizeHandler(ViewController controller) {
    this.controller = controller;
  }

  public void componentResized(ComponentEvent componentEvent) {
    if (controller.isScaledToFit()) {
      controller.rescale();
    } else {
      controller.relayout();
    }
  }
}
