package com.quarelia.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Responds to check-box changes on the bug report panel. A selection (state 1, ItemEvent.SELECTED)
 * clears reportCheck, and every change then refreshes the panel's buttons.
 */
class SelectionListener implements ItemListener {
    final BugReportPanel owner;

    SelectionListener(BugReportPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        try {
            if (event.getStateChange() == 1) {
                this.owner.reportCheck.setSelected(false);
            }
            this.owner.updateButtons();
        }
        catch (Throwable ex) {
            ErrorReporter2.report(null, ex);
        }
    }
}
