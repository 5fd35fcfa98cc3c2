/*
 * Keeps the panel's browse button enabled exactly while customRadio is selected, and on each item
 * change that leaves it selected it reapplies the type restrictions.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxEnabler implements ItemListener {
    final ExpressionEditorPanel owner;

    CheckboxEnabler(ExpressionEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        boolean enabled = this.owner.customRadio.isSelected();
        this.owner.browseButton.setEnabled(enabled);
        if (this.owner.customRadio.isSelected()) {
            this.owner.updateTypeRestrictions();
        }
    }
}
