/*
 * Forwards Swing action events to whatever action ButtonFactory2 holds at the moment the event
 * fires, and does nothing when it holds none.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener {
    final ButtonFactory2 owner;

    ActionForwarder2(ButtonFactory2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.owner.getAction() == null) {
            return;
        }
        this.owner.getAction().invoke();
    }

}
