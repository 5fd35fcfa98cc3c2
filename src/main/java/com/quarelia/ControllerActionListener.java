/*
 * Handles every action event the same way, by calling onCleared on the ButtonBarPanel given at
 * construction and ignoring the event itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener implements ActionListener {
    final ButtonBarPanel target;

    ControllerActionListener(ButtonBarPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.target.onCleared();
    }
}
