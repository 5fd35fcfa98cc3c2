/*
 * An ActionListener that calls clearSelection on its DimensionSettingsPanel for every action event
 * it receives.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener4 implements ActionListener {
    final  DimensionSettingsPanel target;
    DelegatingActionListener4(DimensionSettingsPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        target.clearSelection();
    }
}
