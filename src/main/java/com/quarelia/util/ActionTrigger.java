/*
 * Listener that, whenever an action event fires, re-enables the pending control held by its
 * ActionOwner.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTrigger implements ActionListener {
  
  final ActionOwner owner;

  ActionTrigger(ActionOwner owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    owner.pending.setEnabled(true);
  }
  
}
