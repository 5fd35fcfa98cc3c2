package com.quarelia.standardviews;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

class AncestorBoundsListener implements HierarchyBoundsListener {
    final ZoomPanel target;
    AncestorBoundsListener(ZoomPanel target) {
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
