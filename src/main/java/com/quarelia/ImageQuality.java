package com.quarelia;

/**
 * The quality of generated images.
 */
public enum ImageQuality {
	AUTO,
	LOW,
	MEDIUM,
	HIGH
}
