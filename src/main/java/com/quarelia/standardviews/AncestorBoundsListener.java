/*
 * Keeps a ZoomPopup placed relative to its container: when any ancestor moves or is resized, the
 * event is ignored and the popup's repositionIfShowing is called.
 */
package com.quarelia.standardviews;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

class AncestorBoundsListener implements HierarchyBoundsListener {
    final ZoomPopup target;
    AncestorBoundsListener(ZoomPopup target) {
        this.target = target;
    }

    @Override
    public void ancestorMoved(HierarchyEvent extra) {
        target.repositionIfShowing();
    }
    @Override
    public void ancestorResized(HierarchyEvent extra) {
        target.repositionIfShowing();
    }
}
