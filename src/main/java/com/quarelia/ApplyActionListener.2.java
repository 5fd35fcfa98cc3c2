package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    final ViewContext2 view;
    final ValueListener3 selection;
    final DeviceRef context;

    @Override public void actionPerformed(final ActionEvent e) {
        if (!ExpandablePanel.checkAccess(this.view, this.selection, this.view))
            return;
        SettingsHelper.setBooleanSettingWithCallback(view.settings, context, false, true, SearchFormUpdater.stateBase);
    }

    ApplyActionListener(ViewContext2 view, ValueListener3 selection, DeviceRef context) {
        this.view = view;
        this.selection = selection;
        this.context = context;
    }
}
