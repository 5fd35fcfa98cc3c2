package com.quarelia.pub;

import java.awt.Frame;
import java.awt.Rectangle;

/**
 * Keeps the last bounds of a frame in its normal (not maximized or iconified) state, so that they can be
 * restored and saved even while the frame is maximized.
 */
class BoundsTracker {
    private final Frame frame;
    private Rectangle normalBounds;

    BoundsTracker(Frame frame) {
        this.frame = frame;
    }

    /**
     * Records the frame's bounds if it is in its normal state.
     */
    void update() {
        if (frame.getExtendedState() == Frame.NORMAL && frame.isShowing()) {
            normalBounds = frame.getBounds();
        }
    }

    /**
     * Returns the last bounds of the frame in its normal state, or its current bounds if none were recorded.
     */
    Rectangle getNormalBounds() {
        return normalBounds != null ? new Rectangle(normalBounds) : frame.getBounds();
    }
}
