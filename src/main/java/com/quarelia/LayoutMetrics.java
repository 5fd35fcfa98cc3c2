package com.quarelia;

/**
 * The sizes of the desktop layout, scaled to the screen as the rest of the UI is ({@link UiScale}).
 */
public class LayoutMetrics {

	/** The given size of the layout, scaled to the screen. */
	public static int scale(int size) {
		return UiScale.scaleSize(size);
	}
}
