package com.quarelia.standardviews;

/**
 * The labels of a view of divider lines: laid out under its segments as the bar chart's are ({@link TableLayout}).
 */
public class DividerLabelRenderer extends TableLayout {

	public DividerLabelRenderer(final StandardViewPanel2 view) {
		super(view);
	}

	/**
	 * The position in pixels of divider {@code x} of {@code n} across a width: the width spans {@code scale} units of
	 * the layout (the segments, where the layout has no scale), and the divider stands {@code x} units from the left.
	 */
	public static double interpolate(final double scale, final int x, final int n, final int width) {
		final double units = scale > 0.0 ? scale : n;
		return units <= 0.0 ? 0.0 : x * width / units;
	}
}
