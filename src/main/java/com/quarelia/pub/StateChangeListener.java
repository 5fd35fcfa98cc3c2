/*
 * Change listener that refreshes its StateHolder owner on every state change event.
 */
package com.quarelia.pub;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {
  final StateHolder owner;

  StateChangeListener(StateHolder owner) {
    this.owner = owner;
  }

  public void stateChanged(ChangeEvent e) {
    owner.refresh();
  }
}
