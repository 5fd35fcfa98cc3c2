/*
 * Null-object ViewLayout shared through EMPTY: every size and bounds query returns a new
 * zero-sized Dimension or Rectangle, hit tests return IntSets.EMPTY, and getChild returns this
 * same layout for any index, so callers can measure or descend into it without null checks.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

import java.awt.Dimension;
import java.awt.Rectangle;

final public class EmptyLayout implements ViewLayout {
	public static final ViewLayout EMPTY = new EmptyLayout();

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public Dimension getSize2(boolean expand) {
		return new Dimension(0,0);
	}

	@Override
	public Dimension getPreferredSize() {
		return getSize2(false);
	}

	@Override
	public Rectangle getBounds(int cacheID) {
		return new Rectangle(0,0,0,0);
	}

	@Override
	public Rectangle getCellBounds(int cacheID) {
		return getBounds(cacheID);
	}

	@Override
	public boolean isExpandable(boolean horizontally) {
		return true;
	}

	@Override
	public IntSet getHitTarget(Rectangle target, boolean includeChildren) {
		return IntSets.EMPTY;
	}

	@Override
	public ViewLayout getChild(int index) {
		return this;
	}

}
