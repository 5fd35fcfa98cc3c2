/*
 * Runs when the one-shot timer started by WindowStateListener on activation fires, and commits the
 * pending changes of that listener's ViewDialog.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelayedRefreshListener implements ActionListener {
    DelayedRefreshListener(WindowStateListener windowStateListener) {
        this.owner = windowStateListener;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.commitChanges();
    }
    
    final WindowStateListener owner;
}
