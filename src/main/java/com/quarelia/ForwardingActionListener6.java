/*
 * Forwards every action event to the owner's current target by calling its onAction, without
 * reading anything from the event itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener6 implements ActionListener {

  final ActionOwner owner;

  ForwardingActionListener6(final ActionOwner parent) {
    owner = parent;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    owner.target.onAction();
  }
}
