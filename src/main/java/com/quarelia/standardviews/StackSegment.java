package com.quarelia.standardviews;

import com.quarelia.util.IntRectangle;

/**
 * One segment of a stacked bar: its bounds in layout space and in view space.
 */
public interface StackSegment {

	IntRectangle getLayoutBounds();

	IntRectangle getViewBounds();
}
