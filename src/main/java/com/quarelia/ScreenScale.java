package com.quarelia;

/**
 * Sizes on the screen: a size given for the base UI scale, scaled to the current one ({@link UiScale}).
 */
public final class ScreenScale {

	private ScreenScale() {
	}

	/** {@code size} (pixels at the base UI scale) at the current UI scale. */
	public static float scaleDimension(final int size) {
		return size * UiScale.getScaledBaseSizeDebug() / UiScale.BASE_SIZE;
	}
}
