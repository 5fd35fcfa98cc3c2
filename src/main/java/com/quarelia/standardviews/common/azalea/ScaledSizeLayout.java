/*
 * Layout strategy that sizes content along one axis, width when horizontal and height otherwise,
 * using GridSpacing with a fixed scale: computeSize grows that side for a count and computeArea
 * asks how many fit. layout caps the count at both the axis length in pixels and maxCount before
 * handing it to createLayout, which subclasses can override and which by default builds a
 * FillingLayout.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Dimension;
import java.awt.Rectangle;

public class ScaledSizeLayout extends LayoutStrategy {

  //region Fields

  private final float scale;
  protected final boolean horizontal;
  protected final boolean fillExtra;
  private final int maxCount;

  //endregion

  //region Constructors

  public ScaledSizeLayout(float scale, boolean horizontal, boolean fillExtra, int max) {
    super();
    this.scale = scale;
    this.horizontal = horizontal;
    this.fillExtra = fillExtra;
    this.maxCount = max;
  }

  //endregion

  //region LayoutStrategy overrides

  @Override
  public final ViewLayout layout(LayoutBox box, ChartView chart, int totalCount, Rectangle bounds) {
    int axisSize = horizontal ? bounds.width : bounds.height;
    // For a width of 300 and maxCount 50 the cap is 50; for a width of 20 it is 20.
    int countAllowed = Math.min(axisSize, maxCount);
    return createLayout(box, chart, totalCount, bounds, countAllowed, scale);
  }

  protected ViewLayout createLayout(LayoutBox box, ChartView chart, int index, Rectangle bounds, int count, float scale) {
    return new FillingLayout(index, scale, count, bounds, horizontal, fillExtra);
  }

  @Override
  public final Dimension computeSize(int totalCount, Dimension size) {
    Dimension result = new Dimension(size);
    if (horizontal) {
      result.width = GridSpacing.totalSize(totalCount, size.width, scale);
    } else {
      result.height = GridSpacing.totalSize(totalCount, size.height, scale);
    }

    return result;
  }

  @Override
  public final int computeArea(Dimension innerSize, Dimension outerSize) {
    if (horizontal) {
      return GridSpacing.fitCount(innerSize.width, outerSize.width, scale);
    }
    return GridSpacing.fitCount(innerSize.height, outerSize.height, scale);
  }

  //endregion
}
