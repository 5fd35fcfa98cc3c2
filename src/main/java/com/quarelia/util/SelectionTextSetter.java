/*
 * Listens for item changes on a radio button and, whenever the button is selected, writes one
 * fixed text into a validated text field; deselecting the button leaves the field's text as it is.
 */
package com.quarelia.util;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.IValidatedTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionTextSetter implements ItemListener {
  final FontAwareRadioButton checkBox;
  final IValidatedTextField textField;
  private static final String selectedText;

  SelectionTextSetter(FontAwareRadioButton checkBox, IValidatedTextField textField) {
    this.checkBox = checkBox;
    this.textField = textField;
  }

  @Override
  public void itemStateChanged(ItemEvent event) {
    // Reads the button's current state rather than the event's, so it acts on any item event that
    // leaves the button selected.
    if (this.checkBox.isSelected()) {
      this.textField.setText(selectedText);
    }

  }

  // XOR-decodes the text constant
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    boolean checkEnd = length > 1;
    if (chars.length > 0) while (!checkEnd || index < length) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 122;
          break;
        case 1:
          mask = 54;
          break;
        case 2:
          mask = 15;
          break;
        case 3:
          mask = 125;
          break;
        case 4:
          mask = 73;
          break;
        case 5:
          mask = 2;
          break;
        default:
          mask = 118;
          break;
      }
      // Each char is XORed with 83 XOR a mask that cycles every seven positions.
      chars[index] = (char) (chars[index] ^ (83 ^ mask));
      index++;
      checkEnd = true;
    }
    selectedText = new String(chars).intern();
  }
}
