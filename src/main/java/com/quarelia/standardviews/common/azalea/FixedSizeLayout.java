/*
 * Lays out a single item in one fixed rectangle, passed to AbstractLayout with an item count of 1.
 * Every index maps to the same bounds and to this layout itself, and any overlap in a hit test
 * reports item 0.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

import java.awt.Rectangle;

/**
 * Single-item layout occupying a fixed rectangle; it is its own only child.
 */
public final class FixedSizeLayout extends AbstractLayout {

	public FixedSizeLayout(Rectangle preferredSize) {
		super(1, preferredSize);
	}

	@Override
	public Rectangle getBounds(int index) {
		// The index is ignored, since there is only one item.
		return this.bounds.getBounds();
	}

	@Override
	public ViewLayout getChild(int index) {
		return this;
	}

	@Override
	public IntSet getHitTarget(Rectangle d, boolean selecting) {
		// A region that misses the rectangle hits nothing, and any overlap hits item 0 whether or
		// not selecting is set.
		if (!this.bounds.toRectangle().intersects(d)) {
			return IntSets.EMPTY;
		}
		return IntSets.ofSingleton(0);
	}

	@Override
	public boolean isExpandable(boolean vertical) {
		return true;
	}
	
}
