/*
 * Hides the given ResultDialog on any action event; setVisible(false) hides the dialog without
 * disposing it, so it can be shown again.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    CloseDialogListener(final ResultDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.dialog.setVisible(false);
    }
    
    final ResultDialog dialog;
}
