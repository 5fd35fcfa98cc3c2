package com.quarelia;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

class AncestorBoundsListener implements HierarchyBoundsListener {
    final ComponentHostPanel owner;

    /** The object notified of ancestor bounds changes, when made for a BoundsTracker. */
    final BoundsTracker host;

    AncestorBoundsListener(ComponentHostPanel panel) {
        this.owner = panel;
        this.host = null;
    }

    /**
     * Create an instance.
     *
     * @param host the object notified of ancestor bounds changes
     */
    AncestorBoundsListener(BoundsTracker host) {
        this.owner = null;
        this.host = host;
    }

    @Override
    public void ancestorResized(HierarchyEvent event) {
        if (this.host != null) {
            this.host.checkBoundsChanged();
            return;
        }
        this.owner.updateBounds();
    }

    @Override
    public void ancestorMoved(HierarchyEvent event) {
        if (this.host != null) {
            this.host.checkBoundsChanged();
            return;
        }
        this.owner.updateBounds();
    }
}
