/*
 * Forwards every action event to the owning ThemeChooserPanel's onAddClicked and ignores the
 * event's contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder17 implements ActionListener {
    final ThemeChooserPanel owner;

    ActionForwarder17(ThemeChooserPanel father) {
        this.owner = father;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onAddClicked();
    }
}
