package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button that edits the warning shown when the exported file is saved.
 */
class EditWarningListener implements ActionListener {
    final ViewOptionsPanel owner;

    EditWarningListener(ViewOptionsPanel owner) {
        this.owner = owner;
    }

    @Override public void actionPerformed(ActionEvent e) {
        owner.editWarningText();
    }
}
