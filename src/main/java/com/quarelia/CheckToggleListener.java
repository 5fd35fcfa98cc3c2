/*
 * Toggles the bound check box on each action event by inverting its selection, then calls
 * commitSelection so the new state is committed.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckToggleListener implements ActionListener {
  final BoundCheckBox checkBox;

  CheckToggleListener(BoundCheckBox checkBox) {
    this.checkBox = checkBox;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    checkBox.setSelected(!checkBox.isSelected());
    checkBox.commitSelection();
  }
}
