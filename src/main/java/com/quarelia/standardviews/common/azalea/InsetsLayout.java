/*
 * Layout strategy that places content in the given bounds shrunk by fixed insets and reports sizes
 * grown by the same insets; with null insets, as in DEFAULT and the no-argument constructor, both
 * pass through unchanged.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.ShapeGeometry;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

public class InsetsLayout extends LayoutStrategy {

  //region Constants

  public static final InsetsLayout DEFAULT = new InsetsLayout();

  //endregion

  //region Fields

  public final Insets insets;

  //endregion

  //region Constructors

  public InsetsLayout() {
    this((Insets) null);
  }

  public InsetsLayout(int amount) {
    this(amount, amount, amount, amount);
  }

  /**
   * Arguments follow the java.awt.Insets order: top, left, bottom, right.
   */
  public InsetsLayout(int top, int left, int bottom, int right) {
    this(new Insets(top, left, bottom, right));
  }

  public InsetsLayout(Insets insets) {
    super();
    this.insets = insets;
  }

  //endregion

  //region LayoutStrategy overrides

  @Override
  public final ViewLayout layout(LayoutBox box, ChartView chart, int limit, Rectangle bounds) {
    if (insets != null) {
      // Copied first so the caller's rectangle is not shrunk.
      bounds = new Rectangle(bounds);
      ShapeGeometry.shrinkByInsets(bounds, insets);
    }
    return new FixedSizeLayout(bounds);
  }

  @Override
  public Dimension computeSize(int axisLength, Dimension size) {
    if (insets == null) return size;

    Dimension dim = new Dimension(size);
    ShapeGeometry.growDimensionByInsets(dim, insets);
    return dim;
  }

  @Override
  public int computeArea(Dimension innerSize, Dimension outerSize) {
    // Always 1, whatever the sizes.
    return 1;
  }

  //endregion
}
