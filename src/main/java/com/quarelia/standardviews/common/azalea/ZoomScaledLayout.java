package com.quarelia.standardviews.common.azalea;

import java.awt.Rectangle;

/**
 * ScaledSizeLayout that multiplies the size by the ChartView scale if a view is available.
 * Otherwise, falls back to the default behaviour.
 */
public class ZoomScaledLayout extends ScaledSizeLayout
{
  public ZoomScaledLayout(float defaultSize, boolean horizontal, boolean rounded) {
    this(defaultSize, horizontal, rounded, Integer.MAX_VALUE);
  }

  public ZoomScaledLayout(float defaultSize, boolean horizontal, boolean rounded, int maxSize) {
    super(defaultSize, horizontal, rounded, maxSize);
  }

  @Override
  protected ViewLayout createLayout(LayoutBox box, ChartView view, int cols, Rectangle r, int index, float coverage) {
    if (coverage > 0 && view != null) {
      coverage *= horizontal ? view.scaleWidth : view.scaleHeight;
    }
    return super.createLayout(box, view, cols, r, index, coverage);
  }
}
