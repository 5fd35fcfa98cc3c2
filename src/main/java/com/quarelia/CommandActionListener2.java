/*
 * Adapts a Controller2 to ActionListener, so that every action event, whatever its source or
 * command, triggers the owner's execute method.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandActionListener2 implements ActionListener {
    final Controller2 owner;

    CommandActionListener2(Controller2 controller2) {
        this.owner = controller2;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.execute();
    }
}
