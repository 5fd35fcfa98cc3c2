/*
 * Sends focus gained and lost events alike to updateFocusState on the owner of the given
 * TreePanel, so both directions trigger the same update.
 */
package com.quarelia;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TreeFocusListener implements FocusListener {

    final TreePanel owner;
    
    TreeFocusListener(final TreePanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        this.owner.owner.updateFocusState();
    }

    @Override
    public void focusLost(final FocusEvent e) {
        this.owner.owner.updateFocusState();
    }

}
