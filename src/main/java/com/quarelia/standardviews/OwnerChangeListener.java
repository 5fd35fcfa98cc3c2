/*
 * Change listener that has its ViewOptionsPanel2 owner refresh its count label on every state
 * change.
 */
package com.quarelia.standardviews;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OwnerChangeListener implements ChangeListener {
    final ViewOptionsPanel2 owner;

    OwnerChangeListener(ViewOptionsPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        this.owner.updateCountLabel();
    }
}
