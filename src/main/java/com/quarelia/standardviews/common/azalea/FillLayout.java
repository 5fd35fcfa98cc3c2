package com.quarelia.standardviews.common.azalea;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Layout strategy for panes that uses the given rectangle as it is.
 */
public class FillLayout extends LayoutStrategy implements FlexLayout
{
	public static final FillLayout INSTANCE = new FillLayout();

	@Override
  public final ViewLayout layout(final LayoutBox box,ChartView     view, final int index,Rectangle r) {
		return new PaneRegion(index,r);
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
