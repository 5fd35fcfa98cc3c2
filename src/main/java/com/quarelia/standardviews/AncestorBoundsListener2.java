/*
 * Asks the shared BoundsTracker to recompute its bounds whenever any ancestor container of the
 * watched component moves or is resized; both callbacks do the same thing.
 */
package com.quarelia.standardviews;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

class AncestorBoundsListener2 implements HierarchyBoundsListener {
    final BoundsTracker tracker;

    AncestorBoundsListener2(final BoundsTracker owner) {
        tracker = owner;
    }

    public void ancestorMoved(final HierarchyEvent e) {
        tracker.refreshBounds();
    }
    
    public void ancestorResized(final HierarchyEvent e) {
        tracker.refreshBounds();
    }
}
