/*
 * Reacts to any action by calling showProgress(-1) on the owning StandardViewsPanel, ignoring the
 * event itself.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final StandardViewsPanel owner;


    CancelListener(StandardViewsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showProgress(-1);
    }
}
