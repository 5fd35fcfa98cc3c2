package com.quarelia.standardviews;

import java.awt.Point;

/** Scrolls the details of an {@link ItemDetailsView} back to their top, once their new layout is in place. */
class ScrollResetTask implements Runnable {
    final ItemDetailsView owner;
    ScrollResetTask (ItemDetailsView owner) {
        this.owner = owner;
    }
    @Override public void run() {
        owner.viewport.setViewPosition(new Point(0, 0));
    }
}
