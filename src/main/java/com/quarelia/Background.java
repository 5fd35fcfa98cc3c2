package com.quarelia;

/**
 * The background of generated images.
 */
public enum Background {
	AUTO,
	OPAQUE,
	TRANSPARENT
}
