/*
 * Slider pane that writes each new value as the opacity of the owner's top component. When the
 * owner has no top component, refresh is called before the write.
 */
package com.quarelia.pub;

import com.quarelia.ComponentHostPanel;
import com.quarelia.RevalidatingPane;

class OpacitySliderAdapter extends RevalidatingPane {

    final OverlayPanel2 owner;

    OpacitySliderAdapter(OverlayPanel2 op, ComponentHostPanel host, int value) {
        super(host, value);
        this.owner = op;
    }

    @Override
    protected void onValueChanged(float f) {
        if (owner.topComponent == null) refresh();
        owner.topComponent.opacity = f;
    }
}
