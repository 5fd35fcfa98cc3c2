package com.quarelia.pub;

import com.quarelia.ComponentHostPanel;
import com.quarelia.RevalidatingPane;

/** Moves the overlay's header bar in from the top and out again: its height follows the animation's value. */
class MoveAnimator extends RevalidatingPane {

    final OverlayPanel2 owner;

    MoveAnimator(OverlayPanel2 op, ComponentHostPanel host, int value) {
        super(host, value);
        this.owner = op;
    }

    @Override
    protected void onValueChanged(float f) {
        if (owner.headerBar == null) return;
        owner.headerBar.scaleY = f;
    }
}
