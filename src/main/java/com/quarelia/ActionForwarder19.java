/*
 * Action listener that closes the target selector's popup whenever it fires, ignoring the event's
 * details.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder19 implements ActionListener {

  final AbstractItemSelector target;

  ActionForwarder19(AbstractItemSelector target) {
    this.target = target;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    target.closePopup();
  }

}
