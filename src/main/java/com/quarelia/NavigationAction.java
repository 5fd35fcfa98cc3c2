/*
 * A named Swing action that, on each activation, asks its ActionHost to move by a fixed step of
 * 20.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NavigationAction extends AbstractAction {
    final ActionHost owner;

    NavigationAction(ActionHost owner0, String name) {
        super(name);
        owner = owner0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.moveBy(20);
    }
}
