package com.quarelia.standardviews;

/**
 * How the overlay of a {@link ProjectDocument} fits the page's snapshot into the view (the size mode setting,
 * SliderId.BOTH / SliderId.WIDTH).
 */
public enum ResizeMode {
	/** The snapshot is stretched to the view's width and height. */
	BOTH,
	/** The snapshot is scaled to the view's width; its height follows the page's proportions. */
	WIDTH
}
