package com.quarelia.util;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.IValidatedTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Empties a text field when its radio button is selected (the port of a SOCKS proxy, which has no preset).
 */
class SelectionTextClearer implements ItemListener {
  final FontAwareRadioButton checkBox;
  final IValidatedTextField textField;

  SelectionTextClearer(FontAwareRadioButton checkBox, IValidatedTextField textField) {
    this.checkBox = checkBox;
    this.textField = textField;
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    if (this.checkBox.isSelected()) {
      this.textField.setText("");
    }
  }
}
