package com.quarelia;

/**
 * The file format of generated images.
 */
public enum OutputFormat2 {
	PNG,
	JPEG,
	WEBP
}
