/*
 * Base for view layouts that keep an item count and bounds, which the top-level constructor copies
 * into an IntRectangle. Cell bounds default to item bounds, and the size is item 0's size, or 0×0
 * when count is below 1.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntRectangle;

import java.awt.Dimension;
import java.awt.Rectangle;

public abstract class AbstractLayout implements ViewLayout {

  public final int count;

  protected final IntRectangle bounds;

  protected AbstractLayout(int count, Rectangle bounds) {
    this.count = count;
    this.bounds = new IntRectangle(bounds);
  }

  protected AbstractLayout(AbstractLayout parent, int count) {
    // Shares the parent's IntRectangle reference, so a child layout and its parent see the same
    // bounds object.
    this.bounds = parent.bounds;
    this.count = count;
  }

  @Override
  public abstract Rectangle getBounds(int i);


  public final void layoutInto(ChartHit hit) {
    hit.layoutRects(getBounds(hit.depth), getCellBounds(hit.depth));
  }


  @Override
  public final int getIndex() {
    return count;
  }


  @Override
  public Dimension getSize2(boolean inclLines) {
    return count < 1 ? new Dimension(0, 0) : getBounds(0).getSize();
  }


  @Override
  public Dimension getPreferredSize() {
    return getSize2(false);
  }


  @Override
  public Rectangle getCellBounds(int i) {
    return getBounds(i);
  }


}
