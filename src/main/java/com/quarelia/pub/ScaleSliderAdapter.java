/*
 * Slider pane that stores each new value as the owner's progress and then calls updateOpacity, so
 * that call sees the new value.
 */
package com.quarelia.pub;

import com.quarelia.ComponentHostPanel;
import com.quarelia.RevalidatingPane;

class ScaleSliderAdapter extends RevalidatingPane {

    final OverlayPanel2 owner;

    ScaleSliderAdapter(OverlayPanel2 op, ComponentHostPanel host, int value) {
        super(host, value);
        this.owner = op;
    }

    @Override
    protected void onValueChanged(float f) {
        owner.progress = f;
        owner.updateOpacity();
    }
}
