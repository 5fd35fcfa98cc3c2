package com.quarelia;

import java.awt.Rectangle;

/**
 * Told by {@link ResizeSupport} while the user drags an edge of its component: the new bounds
 * during the drag, then the end of the drag.
 */
public interface SizeChangeListener {

	void resized(Rectangle bounds);

	void onResizeEnd();
}
