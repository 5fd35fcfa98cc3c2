/*
 * Forwards resize and move notifications from any ancestor container to the target's view, so that
 * view can check again whether a deferred update can now run.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

/**
 * Listens for any parent container changing bounds.
 * 
 */
class AncestorBoundsListener implements HierarchyBoundsListener {

    final ViewContainer target;

    AncestorBoundsListener(ViewContainer target) {
        this.target = target;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ancestorResized(HierarchyEvent e) {
        // A resize of any enclosing container may change what the view shows, so the
        // pending-update check runs here.
        this.target.view.checkPendingUpdate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ancestorMoved(HierarchyEvent e) {
        // Moves get the same check as resizes.
        this.target.view.checkPendingUpdate();
    }

}
