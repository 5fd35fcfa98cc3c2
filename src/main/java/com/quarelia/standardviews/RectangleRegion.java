/*
 * Edge handle with a pinned flag, false unless the four-argument constructor sets it, and a public
 * bounds4 rectangle that both constructors leave null.
 */
package com.quarelia.standardviews;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class RectangleRegion extends EdgeHandle {

	public boolean pinned;
	public Rectangle2D bounds4;

	public RectangleRegion(int orientation, Rectangle bounds, int gap) {
		this(orientation, bounds, gap, false);
	}

	public RectangleRegion(int orientation, Rectangle bounds, int gap, boolean pinned) {
		super(orientation, bounds, gap);
		this.pinned = pinned;
	}

}
