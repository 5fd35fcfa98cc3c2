/*
 * Action listener that refreshes the owning ViewportHost's view on every action event it receives.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener {
    final ViewportHost owner;

    ActionDelegate2(final ViewportHost this_owner) {
        owner = this_owner;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        owner.view.refresh();
    }
}
