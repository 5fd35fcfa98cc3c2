/*
 * Reacts to change events for a barometer view: refresh events refresh its selection, and events
 * with the REPAINT flag repaint it.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeEventListener;
import com.quarelia.Constants;

class ViewChangeListener implements ChangeEventListener {
  
  final ViewBarometer barometer;
  
  ViewChangeListener(ViewBarometer barometer) {
    this.barometer = barometer;
  }
  
  @Override
  public void handle(ChangeEvent2 e) {
    // The two checks are independent, so one event can do both, with the selection refresh before
    // the repaint.
    if(e.isRefresh()) {
      barometer.refreshSelection();
    }
    if(e.hasFlag(Constants.REPAINT)) barometer.repaint();
  }
  
}
