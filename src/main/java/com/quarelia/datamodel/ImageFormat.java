package com.quarelia.datamodel;

/**
 * The image file format of a screenshot.
 */
public enum ImageFormat {
	PNG,
	JPG,
	BMP
}
