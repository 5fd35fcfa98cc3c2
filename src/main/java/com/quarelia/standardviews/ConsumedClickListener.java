/*
 * On a click that no other handler has consumed, refreshes the pivot view's column for the row
 * currently selected in the view state's cell set.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConsumedClickListener extends MouseAdapter {
    ConsumedClickListener(final PivotView view) {
        this.view = view;
    }
    
    @Override
    public void mouseClicked(final MouseEvent e) {
        if (e.isConsumed()) {
            return;
        }
        this.view.refreshColumn(this.view.viewState.cellSet.selectedRow);
    }
    
    final PivotView view;
}
