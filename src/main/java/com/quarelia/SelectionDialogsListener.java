/*
 * An action listener that forwards every action event, without reading it, to the handleAction
 * method of its SelectionDialogs owner.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionDialogsListener implements ActionListener {
    final SelectionDialogs owner;

    SelectionDialogsListener(SelectionDialogs owner0) {
        owner = owner0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.handleAction();
    }
}
