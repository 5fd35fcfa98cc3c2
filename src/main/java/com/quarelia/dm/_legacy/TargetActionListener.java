/*
 * Forwards every action event to the target SelectionPanel's showError, ignoring the event's
 * contents.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetActionListener implements ActionListener {

    final SelectionPanel target;

    TargetActionListener(final SelectionPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.target.showError();
    }
}
