package com.quarelia.datamodel;

/**
 * The screenshot file values that the data model tells apart.
 */
public enum ScreenshotFile {
	CURRENT_FILE,
	TEMPLATE_FILE
}
