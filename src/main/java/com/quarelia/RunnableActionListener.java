/*
 * Answers each action event by asking its ItemPickerButton to pick a value; the event's details
 * are not used.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunnableActionListener implements ActionListener {

  public void actionPerformed(ActionEvent ev) {
    target.pickValue();
  }

  RunnableActionListener(ItemPickerButton target) {
    this.target = target;
  }

  final ItemPickerButton target;

}
