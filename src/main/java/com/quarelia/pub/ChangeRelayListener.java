package com.quarelia.pub;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRelayListener implements ChangeListener {
  
  final ViewSettings target;
  
  ChangeRelayListener(ViewSettings target) {
    this.target = target;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    target.refreshModeMenu();
  }
  
}
