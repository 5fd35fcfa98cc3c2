package com.quarelia.standardviews;

/**
 * How a tag cloud looks for free space for the next tag: along a spiral around the centre, or line by line.
 */
public enum SpaceFinder {
	CIRCULAR,
	LINEAR
}
