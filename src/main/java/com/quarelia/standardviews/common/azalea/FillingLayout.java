/*
 * Lays out count cells through a RectangleRange, then stretches each rectangle to the full bounds
 * on one axis: a vertical fill replaces y and height, otherwise x and width are replaced. Child
 * layouts from getChild share the parent's bounds and fill axis and derive their range from the
 * parent's. Hit tests are handed straight to the range.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A layout whose cells fill the full bounds along one axis.
 *
 */
public final class FillingLayout extends AbstractLayout {
  
  
  private final boolean fillVertical;
  
  private final RectangleRange layout;
  
  
  @SuppressWarnings("hiding")
  public FillingLayout(int count,  float aspectRatio, int maxRows, Rectangle bounds, boolean fillVertical, boolean horizontalFirst) {
    super(count, bounds);
    
    this.fillVertical = fillVertical;
    
    layout = new RectangleRange(
        count, bounds, aspectRatio, maxRows, horizontalFirst, fillVertical);
  }
  
  protected FillingLayout(@SuppressWarnings("hiding") FillingLayout parent, @SuppressWarnings("hiding") int count) {
    super(parent, count);
    
    this.fillVertical = parent.fillVertical;
    
    this.layout = parent.layout.derive(count);
  }
  
  
  @Override
  public Dimension getSize2(boolean inclLines) {
    // Only this path passes inclLines on to the range; getBounds passes null instead.
    return count < 1 ? new Dimension(0, 0) : computeBounds(0, inclLines).getSize();
  }
  
  
  @Override
  public Dimension getPreferredSize() {
    return count < 1 ? new Dimension(0, 0) : getCellBounds(0).getSize();
  }
  
  
  
  @Override
  public Rectangle getBounds(int i) {
    return computeBounds(i, null);
  }

  private Rectangle computeBounds(int i, Boolean inclLines) {
    Rectangle r = layout.getBounds(i, inclLines).toRectangle();
    if (fillVertical) {
      r.y = bounds.y;
      r.height = bounds.height;
      return r;
    }
    r.x = bounds.x;
    r.width = bounds.width;
    return r;
  }
  
  
  
  @Override
  public Rectangle getCellBounds(int i) {
    Rectangle r = layout.getCellBounds(i).toRectangle();
    if (fillVertical) {
      r.y = bounds.y;
      r.height = bounds.height;
      return r;
    }
    r.x = bounds.x;
    r.width = bounds.width;
    return r;
  }
  
  
  
  @Override
  public boolean isExpandable(boolean x) {
    // Along the fill axis, the layout can expand only with at most one cell or an aspect ratio of
    // -1; along the other axis it always can.
    return fillVertical == x 
        ? count <= 1 || layout.aspectRatio == -1 
        : true;
  }
  
  
  
  @Override
  public ViewLayout getChild(int i) {
    // The index i becomes the child's count and is passed on to RectangleRange.derive.
    return new FillingLayout(this, i);
  }
  
  
  
  public SeriesLayout getLayout() {
    return layout;
  }
  
  
  
  @Override
  public com.quarelia.util.IntSet getHitTarget(Rectangle screenBounds, boolean toLeftOf) {
    return layout.hitTest(screenBounds, toLeftOf);
  }
  
}
