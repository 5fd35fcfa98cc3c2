/*
 * Action listener that, on any action event, calls ToolbarPanel.apply with the owner's view, that
 * view's controller's current value, and null.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultAction implements ActionListener {

  final ToolbarPanel owner;

  DefaultAction(ToolbarPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ToolbarPanel.apply(owner.view, owner.view.getController().getCurrent(), null);
  }

}
