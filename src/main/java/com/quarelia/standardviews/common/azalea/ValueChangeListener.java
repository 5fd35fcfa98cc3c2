/*
 * Re-runs OverallValueView.refreshLabel when the data model reports changed data, and ignores
 * every other model event.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ModelEvent;
import com.quarelia.ModelListener;

class ValueChangeListener implements ModelListener
{
    final OverallValueView owner;
    
    ValueChangeListener(final OverallValueView owner) {
        this.owner = owner;
    }
    
    @Override
    public void modelChanged(final ModelEvent modelEvent) {
        if (modelEvent.isDataChanged()) {
            // The flag that refreshLabel returns is discarded.
            this.owner.refreshLabel();
        }
    }
}
