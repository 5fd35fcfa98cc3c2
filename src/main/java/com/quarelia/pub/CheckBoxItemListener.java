/*
 * Keeps a config setting in step with its check box: each item-state change stores the box's
 * current selection for that config through AccessRules.
 */
package com.quarelia.pub;

import com.quarelia.AccessRules;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxItemListener implements ItemListener {
  
  final ConfigCheckBox checkBox;
  
  CheckBoxItemListener(ConfigCheckBox checkBox) {
    this.checkBox = checkBox;
  }
  
  @Override
  public void itemStateChanged(ItemEvent e) {
    AccessRules.setSelected(checkBox.config, checkBox.isSelected());
  }
  
}
