/*
 * Forwards every action event to its TunnelControls target by calling commitValue, ignoring the
 * event's own contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder21 implements ActionListener {

    final TunnelControls target;

    ActionForwarder21(TunnelControls x) {
        this.target = x;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.target.commitValue();
    }
}
