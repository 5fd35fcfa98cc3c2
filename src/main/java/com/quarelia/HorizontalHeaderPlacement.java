package com.quarelia;

/**
 * Where the headers of the horizontal axis stand.
 */
public enum HorizontalHeaderPlacement {
	TOP,
	BOTTOM;
}
