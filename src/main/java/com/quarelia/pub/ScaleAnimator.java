package com.quarelia.pub;

import com.quarelia.ComponentHostPanel;
import com.quarelia.RevalidatingPane;

/** Scales the overlay's extra component up and down with the animation's value. */
class ScaleAnimator extends RevalidatingPane {

    final OverlayPanel2 owner;

    ScaleAnimator(OverlayPanel2 op, ComponentHostPanel host, int value) {
        super(host, value);
        this.owner = op;
    }

    @Override
    protected void onValueChanged(float f) {
        if (owner.extraComponent == null) return;
        owner.extraComponent.scaleX = f;
        owner.extraComponent.scaleY = f;
    }
}
