/*
 * Reacts to size changes of a grid. The first time the grid gets a non-zero width and height, it
 * runs the grid's one-time initial layout and sets the flag so this never repeats. Any pending
 * selection is applied only while the grid's selection model is the very same object as its row
 * selection model. Each change ends by flushing pending cached images for the grid.
 */
package com.quarelia.standardviews;

import com.quarelia.Boundable;
import com.quarelia.BoundsTracker;
import com.quarelia.util.ComponentImageCache;

class GridBoundsTracker extends BoundsTracker {
    final ActionTarget grid;

    GridBoundsTracker(ActionTarget grid0, Boundable bounds) {
        super(bounds);
        grid = grid0;
    }

    @Override
    protected void onBoundsChanged() {
        super.onBoundsChanged();
        if (getBounds().width > 0 && getBounds().height > 0 && !grid.initialLayoutDone) {
            grid.doInitialLayout();
            grid.initialLayoutDone = true;
        }
        if (grid.getSelectionModel() == grid.rowSelectionModel && grid.hasPendingSelection()) {
            grid.applyPendingSelection();
        }
        ComponentImageCache.flushPending(grid);
    }
}
