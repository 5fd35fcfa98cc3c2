package com.quarelia;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

class AncestorBoundsListener implements HierarchyBoundsListener {
    final ComponentHostPanel owner;

    AncestorBoundsListener(ComponentHostPanel panel) {
        this.owner = panel;
    }

    @Override
    public void ancestorResized(HierarchyEvent event) {
        this.owner.updateBounds();
    }

    @Override
    public void ancestorMoved(HierarchyEvent event) {
        this.owner.updateBounds();
    }
}
