/*
 * Forwards every Swing change notification to its owning button's handleExit, ignoring the event's
 * contents.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwarder2 implements ChangeListener {
  final StyledButton owner;

  
  ChangeForwarder2(StyledButton owner) {
    this.owner = owner;
  }
  
  
  @Override public void stateChanged(ChangeEvent e) {
    owner.handleExit();
  }
}
