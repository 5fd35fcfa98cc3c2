/*
 * Turns an AWT action event into a call to performAction on the ActionTarget given at
 * construction; the event itself is not passed on.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {

  final ActionTarget target;

  ActionDelegate(ActionTarget target) {
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    target.performAction();
  }
}
