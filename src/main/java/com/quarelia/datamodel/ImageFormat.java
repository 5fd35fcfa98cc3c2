package com.quarelia.datamodel;

/**
 * The image file format of a screenshot.
 */
public enum ImageFormat implements ImageType {
	PNG,
	JPG,
	BMP
}
