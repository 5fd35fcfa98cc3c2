/*
 * Adapts Swing action events to an ActionTarget: each actionPerformed call becomes performAction,
 * and the event is ignored.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
  final ActionTarget target;

  ActionForwarder(ActionTarget target) {
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    target.performAction();
  }
}
