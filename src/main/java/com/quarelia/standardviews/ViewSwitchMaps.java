/*
 * Lookup tables that map the ordinals of MapViewType and Direction to case numbers starting at 1,
 * so 0 means the constant is not listed; for example, Direction.LEFT maps to 3. Each assignment
 * ignores NoSuchFieldError, so a constant missing at run time leaves its slot at 0.
 */
package com.quarelia.standardviews;

class ViewSwitchMaps {
	static final int[] direction;
	static final int[] viewType = new int[MapViewType.values().length];

	static {
		try {
			viewType[MapViewType.CONTROLS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			viewType[MapViewType.MAP_VIEW.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		direction = new int[Direction.values().length];
		try {
			direction[Direction.UP.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			direction[Direction.DOWN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			direction[Direction.LEFT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			direction[Direction.RIGHT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
