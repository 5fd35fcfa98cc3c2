package com.quarelia;

/**
 * The sizes of the desktop layout, scaled to the screen as the rest of the UI is ({@link UiScale}).
 */
public class LayoutMetrics {

	/** The given size of the layout, scaled to the screen. */
	public static int scale(int size) {
		return UiScale.scaleSize(size);
	}

	/** The space between the border of the layout and the panels in it, scaled. */
	public static int getInset() {
		return scale(4);
	}

	/** The width of a side panel that has none of its own set, scaled. */
	public static int getDefaultSideWidth() {
		return scale(250);
	}

	/** The least offset of the panels from the edge of the layout (before scaling: the layout scales it). */
	public static int getDefaultSize() {
		return 40;
	}
}
