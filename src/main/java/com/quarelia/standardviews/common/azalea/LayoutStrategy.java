package com.quarelia.standardviews.common.azalea;

import java.awt.Dimension;
import java.awt.Rectangle;

public abstract class LayoutStrategy {
	
	public abstract ViewLayout layout(final LayoutBox box, final ChartView view, final int charts, final Rectangle okArea);
	
	// Returns the smallest size at which "n" charts can be drawn in a boundary
	public abstract Dimension computeSize(final int n, final Dimension boundarySize);
	
	// Returns the total number of charts which can be drawn in a boundary
	public abstract int computeArea(final Dimension boundarySize, final Dimension chartSize);
	
	public static void setScratch(int[] scratch) {
		LayoutStrategy.scratch = scratch;
	}
	
	public static int[] getScratch() {
		return scratch;
	}
	
	private static int[] scratch = null;
	
	static {
		if (getScratch() == null) {
			setScratch(new int[2]);
		}
	}
}
