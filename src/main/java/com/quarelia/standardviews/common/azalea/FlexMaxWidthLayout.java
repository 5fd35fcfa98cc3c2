package com.quarelia.standardviews.common.azalea;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A {@link FlexLayout} that still takes the area it is given, but no wider than {@code maxWidth}: a wider
 * area is narrowed about its centre (as {@link MaxWidthLayout} does for fixed layouts).
 */
public class FlexMaxWidthLayout extends LayoutStrategy implements FlexLayout {

	private final int maxWidth;

	public FlexMaxWidthLayout(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public final ViewLayout layout(LayoutBox box, ChartView view, int index, Rectangle r) {
		if (r.width > maxWidth) {
			r = new Rectangle(r);
			r.x += (r.width - maxWidth) / 2;
			r.width = maxWidth;
		}
		return new PaneRegion(index, r);
	}

	@Override
	public Dimension computeSize(int totalArea, Dimension maxTotalArea) {
		return maxTotalArea;
	}

	@Override
	public int computeArea(Dimension maxPaneArea, Dimension minPaneArea) {
		return Integer.MAX_VALUE;
	}
}
