package com.quarelia.standardviews;

/**
 * The kinds of tile URL factory that {@link StandardViewFactory2#create(ViewType)} makes: the row-flipped (TMS)
 * layout, the quad-key map and the plain x/y/zoom key set.
 */
public enum ViewType {
	VIEW,
	MAP,
	VIEW_KEY_SET
}
