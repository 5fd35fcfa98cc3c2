/*
 * Adapts Swing action events to an ActionTarget: each event calls the stored target's perform()
 * and ignores the event's details.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2
        implements ActionListener {
    final ActionTarget target;

    ActionForwarder2(ActionTarget target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.target.perform();
    }
}
