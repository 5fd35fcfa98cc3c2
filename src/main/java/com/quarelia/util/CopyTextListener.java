/*
 * On an action event, copies the owning panel's details text to the clipboard as a plain string,
 * and hands any failure to the error reporter.
 */
package com.quarelia.util;

import com.quarelia.Clipboard3;

import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyTextListener implements ActionListener {

    final BugReportPanel owner;

    CopyTextListener(BugReportPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Catching Throwable keeps any clipboard failure from reaching the code that dispatched
        // the event.
        try {
            Clipboard3.setContents(new StringSelection(owner.detailsText));
        } catch (Throwable t) {
            ErrorReporter2.report((ErrorReporter2) null, t);
        }
    }

}
