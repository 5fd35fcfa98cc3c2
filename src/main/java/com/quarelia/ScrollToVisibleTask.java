/*
 * A Runnable that scrolls a panel so that a rectangle the size of the whole panel, at its own
 * origin, comes into view.
 */
package com.quarelia;

import java.awt.Rectangle;

class ScrollToVisibleTask implements Runnable {
    final ExpandablePanel scrollTarget;
    final SearchFormUpdater owner;
    
    ScrollToVisibleTask(final SearchFormUpdater owner, final ExpandablePanel scrollTarget) {
        super();
        this.owner = owner;
        this.scrollTarget = scrollTarget;
    }
    
    @Override
    public void run() {
        this.scrollTarget.scrollRectToVisible(new Rectangle(this.scrollTarget.getSize()));
    }
}
