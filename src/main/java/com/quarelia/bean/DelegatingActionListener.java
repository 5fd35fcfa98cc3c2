/*
 * Forwards every action event to its PasswordPanel's promptForPassword and ignores the event
 * itself.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        target.promptForPassword();
    }

    DelegatingActionListener(PasswordPanel owner) {
        target = owner;
    }

    final PasswordPanel target;
}
