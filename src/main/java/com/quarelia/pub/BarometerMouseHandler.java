/*
 * Handles clicks on a barometer view: a click inside the left or right selection shape closes the
 * controller's handler and, when Barometer's shared strings are present, refreshes the barometer.
 */
package com.quarelia.pub;

import com.quarelia.ActionTarget2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BarometerMouseHandler extends MouseAdapter {
  
  final ActionTarget2 controller;
  final ViewBarometer barometer;
  
  BarometerMouseHandler(ViewBarometer barometer,ActionTarget2 controller) {
    this.barometer = barometer;
    this.controller = controller;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // Read once per click, so both shape checks test the same value.
    String[] ss = Barometer.getSharedStrings();
    if(barometer.leftSelectionShape != null && barometer.leftSelectionShape.contains(e.getPoint())) {    
      controller.getHandler().close();
      // When the shared strings are null, control falls through to the right-shape check below.
      if(ss != null) {
        barometer.refreshBarometer();
        return;
      }
    }
    // A null right shape counts as a miss, so the click is ignored.
    if(barometer.rightSelectionShape == null || !barometer.rightSelectionShape.contains(e.getPoint())) return;  
    controller.getHandler().close();
    if(ss == null) return;
    barometer.refreshBarometer();
  }
  
}
