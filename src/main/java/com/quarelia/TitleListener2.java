package com.quarelia;

import java.awt.Component;

/**
 * Hover tracking of an {@link ExpandablePanel}: the panel's handles are painted while the pointer is over it.
 */
class TitleListener2 extends OverlayController {

    private final ExpandablePanel<?> owner;

    TitleListener2(ExpandablePanel<?> owner, Component component) {
        super(component);
        this.owner = owner;
    }

    @Override
    protected void onHoverChanged(boolean hovered) {
        // runs from the super constructor too, before owner is assigned
        if (owner == null || owner.leadingHandle == null || owner.trailingHandle == null) {
            return;
        }
        owner.leadingHandle.setPainted(hovered);
        owner.trailingHandle.setPainted(hovered);
        owner.repaint();
    }
}
