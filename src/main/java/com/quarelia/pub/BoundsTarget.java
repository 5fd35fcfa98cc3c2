package com.quarelia.pub;

import java.awt.Rectangle;

/**
 * Receives the bounds of the main window whenever it moves or is resized.
 */
public interface BoundsTarget {
    void boundsChanged(Rectangle bounds);
}
