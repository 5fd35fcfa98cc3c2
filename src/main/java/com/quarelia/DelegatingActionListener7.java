/*
 * Adapts AWT action events to an ActionHandler: every event, whatever its source or command, calls
 * performAction, and the event itself is ignored.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener7 implements ActionListener {

    final ActionHandler controller;

    DelegatingActionListener7(final ActionHandler controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.controller.performAction();
    }
}
