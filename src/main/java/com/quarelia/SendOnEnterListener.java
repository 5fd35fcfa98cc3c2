package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that sends the trimmed text of the owner's input area and clears
 * it when sending succeeds.
 */
class SendOnEnterListener implements ActionListener {

    final MessageInputDialog owner;

    SendOnEnterListener(MessageInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String s = owner.inputArea.getText().trim();
        if (!owner.send(s)) {
            return;
        }
        owner.inputArea.setText("");
        owner.inputArea.requestFocus();
    }
}
