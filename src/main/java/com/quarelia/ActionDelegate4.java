/*
 * Action listener that ignores the event's details and, on any action, tells the target
 * controller's host to save.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate4 implements ActionListener {
    
  final TextEditController target;
    
  ActionDelegate4(TextEditController target) {
    this.target = target;
  }
    
  @Override
  public void actionPerformed(ActionEvent e) {
    target.host.save();
  }
    
}
