package com.quarelia.pub;

import com.quarelia.ComponentHostPanel;
import com.quarelia.RevalidatingPane;

/** Slides the overlay's bottom component in and out: its height grows with the animation's value. */
class SlideAnimator extends RevalidatingPane {

    final OverlayPanel2 owner;

    SlideAnimator(OverlayPanel2 op, ComponentHostPanel host, int value) {
        super(host, value);
        this.owner = op;
    }

    @Override
    protected void onValueChanged(float f) {
        if (owner.bottomComponent == null) return;
        owner.bottomComponent.scaleY = f;
    }
}
