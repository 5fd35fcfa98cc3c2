package com.quarelia.standardviews.common;

import java.awt.geom.Rectangle2D;

/**
 * Rectangle helpers of the views' decorations.
 */
public final class Rectangles {

	private Rectangles() {
	}

	/** A float copy of the given bounds, which the caller may change without touching the original (as {@link RectUtil#copyRect}). */
	public static Rectangle2D.Float copyOf(Rectangle2D r) {
		return RectUtil.copyRect(r);
	}
}
