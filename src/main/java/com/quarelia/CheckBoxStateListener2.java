/*
 * Listens to a checkbox and passes its new state, true only when selected, to SettingsHelper as
 * the show-text-tools setting for the stored device and report.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxStateListener2 implements ItemListener {

    final DeviceRef c;
    final ReportContext r;

    CheckBoxStateListener2 (DeviceRef controller, ReportContext report) {
        this.c = controller;
        this.r = report;
    }

    public void itemStateChanged (ItemEvent ie) {
        boolean state = (ie.getStateChange() == ItemEvent.SELECTED);
        SettingsHelper.setShowTextTools(c, r, state, null);
    }
}
