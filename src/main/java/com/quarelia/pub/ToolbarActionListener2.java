/*
 * Action listener that, on any action event, calls trigger on the controller of its owner's view
 * and ignores the event itself.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener2 implements ActionListener {

  final ToolbarPanel owner;

  ToolbarActionListener2(ToolbarPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.view.getController().trigger();
  }
  
}
