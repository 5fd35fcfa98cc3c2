package com.quarelia.util;

/**
 * What a layout pass leaves to be done: nothing, the visible area, or the layout and the visible area.
 */
public enum LayoutResult {
	ALL_VALID,
	VISRECT_INVALID,
	LAYOUT_AND_VISRECT_INVALID
}
