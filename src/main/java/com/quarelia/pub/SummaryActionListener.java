package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button of a {@link RestrictionsPanel}: opens the file security editor on the panel's settings and, when the
 * user confirms it, keeps the edited settings and shows their summary.
 */
class SummaryActionListener implements ActionListener {

    final RestrictionsPanel panel;

    SummaryActionListener(RestrictionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final ActionContext context = panel.context.controller.context;
        final FileSecuritySettings edited = FileSecuritySettings.showEditorDialog(panel, context, null, panel.config,
                context.getLicenceGuard());
        if (edited != null) {
            panel.config = edited;
            panel.refreshSummary();
        }
    }
}
