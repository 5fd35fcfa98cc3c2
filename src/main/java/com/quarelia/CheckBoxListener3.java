package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Pushes selection changes of the checkbox into its state.
 */
class CheckBoxListener3 implements ItemListener {

  final TriStateCheckBox checkBox;
  
  CheckBoxListener3(TriStateCheckBox box) {
    this.checkBox = box;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    checkBox.setState(Boolean.valueOf(checkBox.isSelected()));
  }
  
}
