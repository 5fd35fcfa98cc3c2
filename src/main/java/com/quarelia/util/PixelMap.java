package com.quarelia.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Arrays;

/**
 * A map of the pixels of an area that tells, for each pixel, which object was last drawn there: shapes and
 * rectangles are marked with the object that they stand for.
 */
public class PixelMap {

	private final Rectangle bounds;

	private final Object[] cells;

	public PixelMap(final Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
		this.cells = new Object[Math.max(0, bounds.width) * Math.max(0, bounds.height)];
	}

	/**
	 * Answers a map of the area: the previous map, emptied, where it covers the same area, else a new one.
	 */
	public static PixelMap recycle(final Rectangle bounds, final PixelMap previous) {
		if (previous != null && previous.bounds.equals(bounds)) {
			previous.clear();
			return previous;
		}
		return new PixelMap(bounds);
	}

	public void clear() {
		Arrays.fill(cells, null);
	}

	/**
	 * Marks the pixels whose centres lie inside the shape with the object.
	 */
	public void markShapeWith(final Shape shape, final Object obj) {
		final Rectangle area = shape.getBounds().intersection(bounds);
		for (int y = area.y; y < area.y + area.height; y++) {
			for (int x = area.x; x < area.x + area.width; x++) {
				if (shape.contains(x + 0.5, y + 0.5)) {
					cells[(y - bounds.y) * bounds.width + (x - bounds.x)] = obj;
				}
			}
		}
	}

	/**
	 * Answers whether any pixel of the rectangle is marked.
	 */
	public boolean contains(final Rectangle rectangle) {
		final Rectangle area = rectangle.intersection(bounds);
		for (int y = area.y; y < area.y + area.height; y++) {
			final int row = (y - bounds.y) * bounds.width - bounds.x;
			for (int x = area.x; x < area.x + area.width; x++) {
				if (cells[row + x] != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks the pixels of the rectangle with the object.
	 */
	public void add(final Rectangle rectangle, final Object obj) {
		final Rectangle area = rectangle.intersection(bounds);
		for (int y = area.y; y < area.y + area.height; y++) {
			final int row = (y - bounds.y) * bounds.width;
			Arrays.fill(cells, row + area.x - bounds.x, row + area.x - bounds.x + area.width, obj);
		}
	}
}
