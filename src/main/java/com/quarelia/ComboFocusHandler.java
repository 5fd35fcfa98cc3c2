/*
 * Closes the lookup combo box's popup whenever the component it listens to loses keyboard focus.
 */
package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ComboFocusHandler extends FocusAdapter {

    final LookupComboBox comboBox;

    ComboFocusHandler(LookupComboBox box) {
        this.comboBox = box;
    }

    @Override
    public void focusLost(FocusEvent focusEvent) {
        this.comboBox.hidePopup();
    }
}
