package com.quarelia.standardviews;

/**
 * How a dropped view configuration is opened: overlaid on the view it was dropped on, or opened as a view of its own.
 */
public enum OpenMode {
	OPEN_AS_OVERLAY,
	OPEN_IN_OMNISCOPE
}
