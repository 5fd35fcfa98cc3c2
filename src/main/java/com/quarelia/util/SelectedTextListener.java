/*
 * Whenever an item event leaves the radio button selected, writes the fixed selectedText string
 * into the paired validated text field; deselection leaves the field's text untouched.
 */
package com.quarelia.util;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.IValidatedTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectedTextListener implements ItemListener {

    final FontAwareRadioButton checkBox;
    final IValidatedTextField textField;

    SelectedTextListener(FontAwareRadioButton checkBox, IValidatedTextField textField) {
        this.checkBox = checkBox;
        this.textField = textField;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (checkBox.isSelected()) {
            textField.setText(selectedText);
        }
    }

    private final static String selectedText = "";
}
