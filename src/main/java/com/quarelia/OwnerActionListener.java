/*
 * Routes an action event to one of three targets chosen by the constructor. Checked in this order,
 * these are the owner's action handler, the embedded button's activate method, or the factory's
 * editor support, which is set active.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

    final ActionOwner owner;

    final ButtonFactory2 factory;

    final EmbeddedButton button;

    OwnerActionListener(ActionOwner owner) {
        this.owner = owner;
        this.factory = null;
        this.button = null;
    }

    OwnerActionListener(ButtonFactory2 factory) {
        this.owner = null;
        this.factory = factory;
        this.button = null;
    }

    OwnerActionListener(EmbeddedButton owner) {
        this.owner = null;
        this.factory = null;
        this.button = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner != null) {
            owner.actionHandler.perform();
            return;
        }

        if (button != null) {
            button.activate();
            return;
        }

        // In factory mode nothing happens when the factory has no editor support.
        if (factory.getEditorSupport() == null)
            return;

        factory.getEditorSupport().setActive(true);
    }
}
