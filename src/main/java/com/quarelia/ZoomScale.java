package com.quarelia;

/**
 * The zoom of the grid views ({@link Constants#ZOOM}, a percentage): its slider range and step, and font
 * factors scaled to the screen as the rest of the UI is ({@link UiScale}).
 */
public class ZoomScale {

	private static final int MINIMUM = 50;
	private static final int MAXIMUM = 200;
	private static final int STEP = 10;

	/** The given font factor, scaled to the screen. */
	public static float scale(float factor) {
		return factor * UiScale.getScale();
	}

	/** The least zoom, in percent. */
	public static int getMinimum() {
		return MINIMUM;
	}

	/** The greatest zoom, in percent. */
	public static int getMaximum() {
		return MAXIMUM;
	}

	/** The zoom's step on the slider, in percent. */
	public static int getStep() {
		return STEP;
	}

	/** The zoom rounded to the nearest step of the slider, within its range. */
	public static int toSliderValue(int zoom, int step) {
		int value = step > 0 ? Math.round((float) zoom / step) * step : zoom;
		return Math.max(MINIMUM, Math.min(MAXIMUM, value));
	}
}
