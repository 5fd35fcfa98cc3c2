package com.quarelia.standardviews;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Stores the size of a {@link ViewDialog} when its root pane is resized, so that the next dialog opens at it.
 */
class ResizeListener extends ComponentAdapter {
    final ViewDialog owner;

    ResizeListener(ViewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent componentEvent) {
        owner.saveSize(componentEvent.getComponent().getSize());
    }
}
