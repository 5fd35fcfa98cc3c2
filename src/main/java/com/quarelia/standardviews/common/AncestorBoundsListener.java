/*
 * Keeps a zoom popup window placed correctly by asking its owner to recompute the location
 * whenever any ancestor of the watched component moves or is resized.
 */
package com.quarelia.standardviews.common;

import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;

class AncestorBoundsListener implements HierarchyBoundsListener
{
    final ZoomPopupWindow owner;

    AncestorBoundsListener(final ZoomPopupWindow owner)
    {
        this.owner = owner;
    }

    @Override
    public void ancestorMoved(HierarchyEvent e)
    {
        owner.updateLocation();
    }

    @Override
    public void ancestorResized(HierarchyEvent e)
    {
        owner.updateLocation();
    }
}
