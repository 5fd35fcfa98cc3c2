package com.quarelia.standardviews;

/**
 * Saves the layout mode of a {@link StandardViewPanel}'s tiles, as its layout mode radio buttons choose it
 * (ViewModeListener2).
 */
class Writer {

	static final Writer instance = new Writer();

	/** Saves the layout mode of the view (the stored name of a LayoutMode) and records the change. */
	void apply(StandardViewPanel view, String layoutMode) {
		ViewSettings.layoutModeWriter.save(view, layoutMode);
	}
}
