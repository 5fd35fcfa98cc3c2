/*
 * Runnable that shows the stored message in an information dialog anchored to the stored panel, so
 * the display can be deferred by passing this object to whatever runs it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Dialogs;

import javax.swing.JPanel;

class PanelMessageTask
implements Runnable {
    final JPanel panel;
    final String message;
    final OpenDialogAction owner;

    PanelMessageTask(OpenDialogAction helpDialog, JPanel panel, String message) {
        this.owner = helpDialog;
        this.panel = panel;
        this.message = message;
    }

    @Override
    public void run() {
        Dialogs.showInformation(this.panel, this.message);
    }
}
