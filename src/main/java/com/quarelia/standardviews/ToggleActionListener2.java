/*
 * Action listener that sets the flag of the shared WidgetStateChange.dataSource to true whenever
 * it fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener2 implements ActionListener {
    final PopupMouseAdapter2 owner;

    ToggleActionListener2(PopupMouseAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        WidgetStateChange.dataSource.setFlag(true);
    }
}
