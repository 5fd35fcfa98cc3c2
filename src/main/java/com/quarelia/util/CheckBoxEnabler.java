/*
 * Keeps a plain text field and a validated field enabled only while a radio button is unselected.
 * Registered as an item listener, it reads the button's current selection on every state change
 * and sets both fields from it, so the fields follow the button whichever way it toggles.
 */
package com.quarelia.util;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.IValidatedTextField;
import com.quarelia.bean.App;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;

class CheckBoxEnabler implements ItemListener
{
  final JTextField textField;
  final FontAwareRadioButton checkBox;
  final IValidatedTextField validatedField;
  
  CheckBoxEnabler(JTextField textField, FontAwareRadioButton checkBox, IValidatedTextField validatedField)
  {
    this.textField = textField;
    this.checkBox = checkBox;
    this.validatedField = validatedField;
  }
  
  @Override public void itemStateChanged(ItemEvent e)
  {
    int[] intArray = ComponentValidator.getSeeds();
    JTextField textField = this.textField;
    FontAwareRadioButton button = checkBox;
    boolean val;
    // Selecting the button disables the text field; clearing the selection enables it again.
    if (button.isSelected()) {
      val = false;
    } else {
      val = true;
    }
    textField.setEnabled(val);
    IValidatedTextField editor = validatedField;
    FontAwareRadioButton button2 = checkBox;
    boolean val2;
    // The validated field gets the same enabled state, read again from the same button.
    if (button2.isSelected()) {
      val2 = false;
    } else {
      val2 = true;
    }
    editor.setEnabled(val2);
    if (intArray == null) {
      App.setFlags(new String[4]);
    }
  }
  
}
