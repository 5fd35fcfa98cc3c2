package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the binding's context and parent to the mode store when an action fires.
 */
class ActionForwarder3 implements ActionListener {

    final CommandButtonBinding target;

    ActionForwarder3(CommandButtonBinding target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        TemplateListener.showModeDialog(this.target.context, this.target.parent);
    }
}
