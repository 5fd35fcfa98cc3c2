package com.quarelia.standardviews.common.azalea;

/**
 * The layout of the items of one bar level ({@link ChartBar#setSizer(LayoutStrategy)}): side by side along the
 * layout axis, {@code spacing} apart (scaled with the view's zoom, as {@link ZoomScaledLayout} does for panes).
 */
public class BarSizing extends ZoomScaledLayout {

	public BarSizing(float spacing, boolean horizontal, boolean rounded) {
		super(spacing, horizontal, rounded);
	}

	public BarSizing(float spacing, boolean horizontal, boolean rounded, int maxBarSize) {
		super(spacing, horizontal, rounded, maxBarSize);
	}
}
