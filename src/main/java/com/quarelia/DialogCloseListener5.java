/*
 * Reacts to an action on the file chooser's dialog by marking that a custom dialog was requested,
 * then hiding and disposing the dialog.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener5 implements ActionListener {

    final FilteredFileChooser dialog;

    DialogCloseListener5(final FilteredFileChooser dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialog.customDialogRequested = true;
        dialog.getDialog().setVisible(false);
        dialog.getDialog().dispose();
    }
}
