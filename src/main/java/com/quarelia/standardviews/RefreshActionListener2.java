/*
 * On any action, refreshes the session reached through the menu button's owner. The event itself
 * is not read.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
    final ModeMenuButton owner;

    RefreshActionListener2(ModeMenuButton owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.owner.getSession().refresh();
    }
}
