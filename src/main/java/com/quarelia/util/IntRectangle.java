package com.quarelia.util;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * A rectangle of whole-number position and size, which is not changed once it is made.
 */
public final class IntRectangle {

	public final int x;

	public final int y;

	public final int width;

	public final int height;

	/**
	 * The place of the rectangle among the ones stacked with it (0 where it was made without one).
	 */
	public final int order;

	public IntRectangle(final int x, final int y, final int width, final int height) {
		this(x, y, width, height, 0);
	}

	public IntRectangle(final int x, final int y, final int width, final int height, final int order) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.order = order;
	}

	public IntRectangle(final Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public static IntRectangle of(final Rectangle r) {
		return r == null ? null : new IntRectangle(r);
	}

	public Rectangle toRectangle() {
		return new Rectangle(x, y, width, height);
	}

	public Rectangle getBounds() {
		return toRectangle();
	}

	public boolean contains(final Point p) {
		return p != null && p.x >= x && p.y >= y && p.x < x + width && p.y < y + height;
	}

	/** Whether the point, of any precision, lies in the rectangle (as {@link #contains(Point)}). */
	public boolean contains(final Point2D p) {
		return p != null && p.getX() >= x && p.getY() >= y && p.getX() < x + width && p.getY() < y + height;
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Whether the rectangle shares some area with this one. */
	public boolean overlaps(final Rectangle r) {
		return r != null && r.width > 0 && r.height > 0 && !isEmpty()
				&& r.x < x + width && x < r.x + r.width && r.y < y + height && y < r.y + r.height;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof IntRectangle)) {
			return false;
		}
		final IntRectangle r = (IntRectangle) other;
		return x == r.x && y == r.y && width == r.width && height == r.height;
	}

	@Override
	public int hashCode() {
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

	@Override
	public String toString() {
		return x + "," + y + " " + width + "x" + height;
	}
}
