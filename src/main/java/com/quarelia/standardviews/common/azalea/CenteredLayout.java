/*
 * Places a pane in the given region, narrowing it to maxWidth and centring it when the region is
 * wider.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Centres pane within fixed width.
 */
public class CenteredLayout extends LayoutStrategy
{
	private final int maxWidth;

	public CenteredLayout(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
  public final ViewLayout layout(final LayoutBox box, ChartView view, final int index, Rectangle region) {
		// For a region 1000 wide with maxWidth 600, x moves right by 200 and the width becomes
		// 600.
		if(region.width>maxWidth) {
			// Works on a copy so the caller's Rectangle is left as it was.
			region = new Rectangle(region);
			region.x += (region.width-maxWidth)/2;
			region.width = maxWidth;
		}
		return new PaneRegion(index,region);
  }
  
  @Override
  public Dimension computeSize(int totalArea, Dimension maxTotalArea)
  {
    return maxTotalArea; // Keep existing pane sizes
  }

  @Override
  public int computeArea(Dimension maxPaneArea, Dimension minPaneArea)
  {
    return Integer.MAX_VALUE;
  }
  
}
