/*
 * Keeps a popup correctly placed by recomputing its location whenever any ancestor of the watched
 * component moves or is resized; both events trigger the same update on the owner.
 */
package com.quarelia.dm._legacy;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

class AncestorBoundsListener
        implements HierarchyBoundsListener {
    final FlowPanelPopup owner;

    AncestorBoundsListener(FlowPanelPopup owner) {
        this.owner = owner;
    }

    public void ancestorMoved(HierarchyEvent e) {
        owner.updateLocation();
    }

    public void ancestorResized(HierarchyEvent e) {
        owner.updateLocation();
    }
}
