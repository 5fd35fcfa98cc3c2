/*
 * Calls showError on the given SelectionDialog whenever the action fires; the event itself is not
 * inspected.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    ResetActionListener(final SelectionDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.dialog.showError();
    }
    
    final SelectionDialog dialog;
}
