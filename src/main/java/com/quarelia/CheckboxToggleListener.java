/*
 * Reacts to a checkbox state change by refreshing the owning editor panel's enabled states. When
 * its literal radio button is selected, it also re-derives the type from the value.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxToggleListener implements ItemListener {
    final ExpressionEditorPanel owner;
    CheckboxToggleListener(ExpressionEditorPanel owner) {
        this.owner = owner;
    }
    @Override
	public void itemStateChanged(ItemEvent e) {
        this.owner.updateEnabledStates();
        if (this.owner.literalRadio.isSelected()) {
            this.owner.updateTypeFromValue();
        }
    }
}
