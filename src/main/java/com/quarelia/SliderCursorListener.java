package com.quarelia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Sets the cursor of a {@link DoubleRangeSlider} for the part under the mouse as it moves over the
 * slider: a resize cursor over a handle, the drag cursor over the range bar.
 */
class SliderCursorListener extends MouseMotionAdapter {

    final DoubleRangeSlider owner;

    SliderCursorListener(final DoubleRangeSlider owner) {
        this.owner = owner;
    }

    @Override
    public void mouseMoved(final MouseEvent e) {
        this.owner.updateCursor(e.getPoint());
    }

}
