/*
 * Saves the tile order picked with a radio button against the panel. The down-then-across radio
 * maps to that order's stored name, and any other source maps to the across-then-down name.
 */
package com.quarelia.standardviews;

import com.quarelia.TileOrder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StateChangeListener implements ItemListener {
    final StandardViewPanel owner;

    StateChangeListener(StandardViewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Deselection events are dropped, so switching between the radios saves once rather than
        // twice.
        if ( e.getStateChange() != ItemEvent.SELECTED ) return;
        final boolean isDownThenAcross = e.getSource() == owner.downThenAcrossRadio;
        final String name = isDownThenAcross ? TileOrder.DOWN_THEN_ACROSS.storedName.getText() : TileOrder.ACROSS_THEN_DOWN.storedName.getText();
        // "shared" is static; it is reached through the panel's settings field
        owner.settings.shared.save( owner , name );
    }
}
