/*
 * Forwards any AWT action event to the host's performAction, ignoring the event's contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder13 implements ActionListener {
    ActionForwarder13(final Host bean) {
        this.bean = bean;
    }

    @Override
    public void actionPerformed(final ActionEvent ev_) {
        bean.performAction();
    }

    final Host bean;
}
