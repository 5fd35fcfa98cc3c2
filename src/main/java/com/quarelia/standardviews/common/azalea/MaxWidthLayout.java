/*
 * A layout strategy that caps a child's box at maxWidth and centres it horizontally in the offered
 * bounds; its size computation returns the available space unchanged and its area is always 1.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Dimension;
import java.awt.Rectangle;

public class MaxWidthLayout extends LayoutStrategy {
	private final int maxWidth;
	
	public MaxWidthLayout(int maxWidth) {
		this.maxWidth=maxWidth;
	}

	@Override
	public final ViewLayout layout(LayoutBox container,ChartView parent,int index, Rectangle targetBounds) {
		if (targetBounds.width>maxWidth) {
			// Copy so the caller's rectangle is not changed. For example, width 500 with maxWidth
			// 300 moves x right by (500-300)/2 = 100.
			targetBounds=new Rectangle(targetBounds);
			targetBounds.x+=(targetBounds.width-maxWidth)/2;
			targetBounds.width=maxWidth;
		}
		return new FixedSizeLayout(targetBounds);
	}
	
	@Override
	public Dimension computeSize(int n, Dimension availableSpace) {
		return availableSpace;
	}

	@Override
	public int computeArea(Dimension dim, Dimension targetSize) {
		return 1;
	}
}
