/*
 * Builds a six-point polygon centred on x: a two-pixel-wide stem running from yTop+arrowW down to
 * yTop+height, flaring into wings up to a flat top edge one pixel above yTop.
 */
package com.quarelia;

import java.awt.Polygon;

public class ArrowShapes {
	public static final int MAX_ARROW_WIDTH = 8;
	public static final int MIN_ARROW_WIDTH = 1;

	public static Polygon createArrowShape(int x, int yTop, int height) {
		// Width is 35% of height, truncated and capped at MAX_ARROW_WIDTH; for example, height 20
		// gives width 7 and arrowW 5.
		int width = Math.min(MAX_ARROW_WIDTH, (int)((float)height * 0.35f));
		int arrowW = width - MIN_ARROW_WIDTH - 1;

		final Polygon p = new Polygon();
		p.addPoint(x - width, yTop-MIN_ARROW_WIDTH);
		p.addPoint(x-MIN_ARROW_WIDTH, yTop+arrowW);
		p.addPoint(x-MIN_ARROW_WIDTH, yTop+height);
		p.addPoint(x+MIN_ARROW_WIDTH, yTop+height);
		p.addPoint(x+MIN_ARROW_WIDTH, yTop+arrowW);
		p.addPoint(x + width, yTop-MIN_ARROW_WIDTH);

		return p;
	}
	
}
