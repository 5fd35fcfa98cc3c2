/*
 * Adapts an ActionTarget to ActionListener: every event, whatever its source or command, just
 * calls performAction.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener6 implements ActionListener {

    final ActionTarget target;

    ForwardingActionListener6(ActionTarget target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        target.performAction();
    }
}
