/*
 * Handles the close of a bug-report dialog. It hides the dialog, then returns if reporting is
 * enabled or the no-report choice is selected. Otherwise it attaches the log when asked and
 * records privacy acceptance when that box is checked. Any Throwable is passed to ErrorReport with
 * the dialog's report data.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {
    final BugReportPanel dialog;

    DialogCloseListener(BugReportPanel dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            try {
                dialog.setVisible(false);
                // Either early return also skips the privacy step below, since both steps run in
                // this one method.
                if (dialog.isReportEnabled())
                    return;
                if (dialog.isNoReportSelected()) {
                    return;
                }
                if (dialog.isLogIncluded())
                    dialog.reportData.attachLog();
            } catch (Throwable e) {
                throw passThrough(e);
            }
            try {
                if (dialog.isPrivacyChecked())
                    PrivacySettings.setAccepted(true);
            } catch (Throwable e) {
                throw passThrough(e);
            }
        } catch (Throwable ex) {
            ErrorReport.handle(dialog.reportData, ex);
        }
    }

    private static Throwable passThrough(Throwable throwable) {
        return throwable;
    }
}
