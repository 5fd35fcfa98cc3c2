package com.quarelia.util;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Clips a line to a rectangle (the Cohen-Sutherland way): the part of the line that lies inside the rectangle.
 */
public final class LineClipper {

	private static final int INSIDE = 0, LEFT = 1, RIGHT = 2, BOTTOM = 4, TOP = 8;

	private LineClipper() {
	}

	/**
	 * The part of the line inside the rectangle, as a new line; null where the line lies wholly outside it.
	 */
	public static Line2D.Float clip(final Line2D.Float line, final Rectangle2D.Float rect) {
		float x1 = line.x1, y1 = line.y1, x2 = line.x2, y2 = line.y2;
		final float minX = rect.x, minY = rect.y, maxX = rect.x + rect.width, maxY = rect.y + rect.height;
		int code1 = outCode(x1, y1, minX, minY, maxX, maxY);
		int code2 = outCode(x2, y2, minX, minY, maxX, maxY);
		while (true) {
			if ((code1 | code2) == INSIDE) {
				return new Line2D.Float(x1, y1, x2, y2);
			}
			if ((code1 & code2) != INSIDE) {
				return null;
			}
			final int out = code1 != INSIDE ? code1 : code2;
			final float x, y;
			if ((out & TOP) != 0) {
				x = x1 + (x2 - x1) * (maxY - y1) / (y2 - y1);
				y = maxY;
			}
			else if ((out & BOTTOM) != 0) {
				x = x1 + (x2 - x1) * (minY - y1) / (y2 - y1);
				y = minY;
			}
			else if ((out & RIGHT) != 0) {
				y = y1 + (y2 - y1) * (maxX - x1) / (x2 - x1);
				x = maxX;
			}
			else {
				y = y1 + (y2 - y1) * (minX - x1) / (x2 - x1);
				x = minX;
			}
			if (out == code1) {
				x1 = x;
				y1 = y;
				code1 = outCode(x1, y1, minX, minY, maxX, maxY);
			}
			else {
				x2 = x;
				y2 = y;
				code2 = outCode(x2, y2, minX, minY, maxX, maxY);
			}
		}
	}

	private static int outCode(final float x, final float y, final float minX, final float minY, final float maxX, final float maxY) {
		int code = INSIDE;
		if (x < minX) {
			code |= LEFT;
		}
		else if (x > maxX) {
			code |= RIGHT;
		}
		if (y < minY) {
			code |= BOTTOM;
		}
		else if (y > maxY) {
			code |= TOP;
		}
		return code;
	}
}
