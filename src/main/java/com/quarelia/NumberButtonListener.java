package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The number button of the text toolbar: runs the factory's action, as the bullet and spacer buttons do.
 */
class NumberButtonListener implements ActionListener {
    final ButtonFactory2 owner;

    NumberButtonListener(ButtonFactory2 owner) {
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
