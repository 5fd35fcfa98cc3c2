/*
 * Forwards each action event to the dispatcher of the given renderer's component, handing it that
 * component cast to Component; the event itself is never read.
 */
package com.quarelia.standardviews.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
    OwnerActionListener(final TileRenderer renderer) {
        this.outer = renderer;
    }

    final TileRenderer outer;

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.outer.component.getDispatcher().dispatch((Component) this.outer.component);
    }
}
