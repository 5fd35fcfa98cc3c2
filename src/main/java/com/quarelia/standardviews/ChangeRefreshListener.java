/*
 * Listens for change events and asks the owning ViewDialog to update its border, but only for
 * events that report a modification.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class ChangeRefreshListener implements ChangeHandler {
    ChangeRefreshListener(final ViewDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void handle(final ChangeEvent2 event) {
        // Events without a modification return early and leave the border as it is.
        if (!event.isModified()) {
            return;
        }
        this.owner.updateBorder();
    }
    
    final ViewDialog owner;
}
