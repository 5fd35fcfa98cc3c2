package com.quarelia.datamodel;

/**
 * The screenshot size values that the data model tells apart, with the width and height in pixels each fixes (null
 * for both: the current size takes the window's, a custom one the options' own width and height).
 */
public enum ScreenshotSize {
	CURRENT(null, null),
	CUSTOM(null, null);

	public final Integer width;

	public final Integer height;

	ScreenshotSize(Integer width, Integer height) {
		this.width = width;
		this.height = height;
	}
}
