/*
 * Forwards every Swing change event to the wrapped mode menu so it refreshes itself; the event's
 * contents are not read.
 */
package com.quarelia.pub;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRelayListener implements ChangeListener {
  
  final ModeMenu target;
  
  ChangeRelayListener(ModeMenu target) {
    this.target = target;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    target.refreshModeMenu();
  }
  
}
