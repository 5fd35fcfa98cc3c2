package com.quarelia.datamodel;

/**
 * The screenshot size values that the data model tells apart.
 */
public enum ScreenshotSize {
	CURRENT,
	CUSTOM
}
