/*
 * Overlay panel that, after the base class shows or hides it, makes the owner's row selector
 * opaque while shown and non-opaque while hidden.
 */
package com.quarelia.standardviews;

import com.quarelia.OverlayPanel3;

import java.awt.Component;

class DetailsOverlayPanel extends OverlayPanel3 {
    final ItemDetailsView owner;

    DetailsOverlayPanel(final ItemDetailsView owner0, Component content) {
        super(content);
        owner = owner0;
    }

    @Override
    public void setShown(boolean shown) {
        super.setShown(shown);
        owner.rowSelector.setOpaque(shown);
    }
}
