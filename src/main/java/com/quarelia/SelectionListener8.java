/*
 * Opens the warning-text editor of the owning ViewOptionsPanel on any action, but only while its
 * warningCheckbox is selected.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionListener8 implements ActionListener {
    final ViewOptionsPanel owner;

    SelectionListener8(ViewOptionsPanel owner) {
        this.owner = owner;
    }
    
    @Override public void actionPerformed(ActionEvent e) {
        if (owner.warningCheckbox.isSelected()) {
            owner.editWarningText();
        }
    }
}
