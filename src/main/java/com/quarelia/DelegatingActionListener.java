/*
 * Turns each action event into a call that starts editing on the TextEditController it was built
 * with, always passing true.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

  public void actionPerformed(ActionEvent ev) {
    target.startEditing(true);
  }

  DelegatingActionListener(TextEditController target) {
    this.target = target;
  }

  final TextEditController target;

}
