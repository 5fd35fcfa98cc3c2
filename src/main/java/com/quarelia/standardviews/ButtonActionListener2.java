/*
 * Action listener that calls saveFlags on the ViewSettingsPanel it was built with whenever it
 * receives an action event.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener {
    final ViewSettingsPanel target;

    ButtonActionListener2(ViewSettingsPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.target.saveFlags();
    }
}
