/*
 * Task that refreshes a TileView's hover state when run, doing nothing once the view is disposed.
 */
package com.quarelia.standardviews;

import com.quarelia.UiTask;

class TileRefreshListener extends UiTask {

    final TileView tileView;

    TileRefreshListener(TileView view) {
        this.tileView = view;
    }

    @Override
    public void run() {
        if (!this.tileView.disposed) {
            this.tileView.updateHover();
        }

    }
}
