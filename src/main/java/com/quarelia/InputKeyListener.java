package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Key action of the owner's input area: typing Enter sends the text, as the
 * send button does, while that button is enabled.
 */
class InputKeyListener extends AbstractAction {

    final MessageInputDialog owner;

    InputKeyListener(MessageInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.sendButton.isEnabled()) {
            owner.sendButton.doClick();
        }
    }
}
