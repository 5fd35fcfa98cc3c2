/*
 * Adapts an AWT action event into a call to ActionOwner.fire, passing the stored owner together
 * with that owner's action field.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener {

  final ActionOwner owner;

  ActionForwarder2(final ActionOwner owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    ActionOwner.fire(this.owner, owner.action);
  }

}
