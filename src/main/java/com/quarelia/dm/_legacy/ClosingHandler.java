/*
 * The base check-box list handles each selection change first, then the owning overlay panel
 * updates its settings.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckBoxListPanel;

class ClosingHandler extends CheckBoxListPanel {
    @Override
    protected void onSelectionChanged() {
        super.onSelectionChanged();
        owner.updateSettings();
    }

    ClosingHandler(OverlayPanel owner) {
        this.owner = owner;
    }

    final OverlayPanel owner;
}
