/*
 * On a button action, launches the panel helper with the alerts view's project and settings and a
 * fixed mode argument of 2; the owner panel is stored but not read here.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchListener implements ActionListener {
    final ViewSettingsPanel2 owner;
    final AlertsPanelView context;

    LaunchListener(ViewSettingsPanel2 owner, AlertsPanelView context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        StandardViewPanel3.panelHelper.launch(this.context.getProject(), this.context.getSettings(), 2);
    }
}
