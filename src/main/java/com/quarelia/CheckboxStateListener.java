/*
 * Passes each checkbox change to the device's show-keyboard setting, with the stored device and
 * report context; a selected state sends true.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxStateListener implements ItemListener {
    
    final DeviceRef deviceRef;
    final ReportContext reportContext;
    
    CheckboxStateListener(DeviceRef deviceRef, ReportContext reportContext) {
        this.deviceRef = deviceRef;
        this.reportContext = reportContext;
    }
    
    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        // Any change other than SELECTED, such as DESELECTED, sends false.
        boolean show = itemEvent.getStateChange()==ItemEvent.SELECTED;
        SettingsHelper.setShowKeyboard(deviceRef, reportContext, Boolean.valueOf(show), null);
    }

}
