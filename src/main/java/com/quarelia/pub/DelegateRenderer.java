package com.quarelia.pub;

import com.quarelia.ComponentHolder3;

import java.awt.Rectangle;

/**
 * Describes an overlay panel as one component: its bounds are those of its
 * content together with the bars and components shown around it.
 */
class DelegateRenderer extends ComponentHolder3 {

    final OverlayPanel2 owner;

    DelegateRenderer(final OverlayPanel2 owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public Rectangle getBounds() {
        return owner.getContentBounds();
    }
}
