package com.quarelia.pub;

/**
 * Formats a size in pixels for display, as "width x height" (InfoPane's layout details).
 */
final class SizeFormat {

	private SizeFormat() {
	}

	static String formatDimensions(int width, int height) {
		return width + " x " + height;
	}
}
