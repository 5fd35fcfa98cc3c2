/*
 * Forwards each Swing change event to its ExcelSettingsPanel by calling submitSelection, without
 * inspecting the event.
 */
package com.quarelia.dm._legacy;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder implements ChangeListener {

    @Override
    public void stateChanged(ChangeEvent e) {
        target.submitSelection();
    }
    
    StateChangeForwarder(ExcelSettingsPanel target) {
        this.target = target;
    }

    final ExcelSettingsPanel target;

}
