package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The main button of a {@link ToolbarButtonPanel}: a click runs the toolbar's action, where it has one
 * (as {@link ActionForwarder2} does for {@link ButtonFactory2}'s buttons).
 */
class ToolbarActionListener implements ActionListener {
    final ToolbarButtonPanel owner;

    ToolbarActionListener(ToolbarButtonPanel owner) {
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
