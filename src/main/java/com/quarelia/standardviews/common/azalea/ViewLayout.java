/*
 * Layout node that reports its index, sizes and preferred size, gives bounds by index and child
 * layouts, and returns an IntSet for a rectangle.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface ViewLayout
{
    int getIndex();
    Dimension getSize2(boolean fill);
    Dimension getPreferredSize();
    Rectangle getBounds(int i);
    Rectangle getCellBounds(int i);
    boolean isExpandable(boolean fill);
    IntSet getHitTarget(Rectangle bounds, boolean paint);
    ViewLayout getChild(int i);
}
