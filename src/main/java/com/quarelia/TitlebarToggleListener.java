/*
 * On any action, turns the titlebar off for the target device in the given report context; it
 * always passes false, so it never turns the titlebar back on.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TitlebarToggleListener implements ActionListener {
    final DeviceRef target;
    final ReportContext context;
    TitlebarToggleListener(DeviceRef target, ReportContext context) {
        this.target = target;
        this.context = context;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        SettingsHelper.setShowTitlebar(target, context, Boolean.valueOf( false ), null);
    }
}
