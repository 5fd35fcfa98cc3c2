package com.quarelia.standardviews;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * The mouse handler of an {@link ItemsLayerView}: over one of its items the cursor shows which way a drag resizes
 * the selection.
 */
class ActionEvent2 extends MouseInputAdapter {

    final ItemsLayerView owner;

    ActionEvent2(ItemsLayerView owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        owner.updateCursor(e.getPoint());
    }
}
