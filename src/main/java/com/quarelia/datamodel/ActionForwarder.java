/*
 * Adapts an ActionTarget to AWT's ActionListener: every action event calls performAction() on the
 * target, and the event's contents are ignored.
 */
package com.quarelia.datamodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import com.quarelia.ActionTarget;

/**
 * Forwards {@link ActionEvent} to {@link ActionTarget}.
 */

class ActionForwarder implements ActionListener {

  final ActionTarget target;

  ActionForwarder(ActionTarget target) {
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    target.performAction();
  }
}
