package com.quarelia.standardviews;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * Makes the shape view of a set of column subsets: each single slot gets one of a set of
 * overlapping circles, placed evenly round a centre so that every subset has its own region.
 */
class ShapeFactory extends ViewFactory2 {

	/** The largest number of singles that a shape set is laid out for. */
	static final int MAX_SINGLES = 5;

	/** SHAPE_SETS[n - 1] holds the shapes of n singles, one per slot index. */
	static final Shape[][] SHAPE_SETS = new Shape[MAX_SINGLES][];

	/** The count ShapeLayout2 reads: it lays out every single while the count is not zero (so it starts at one). */
	private static int counter = 1;

	static {
		for (int n = 1; n <= MAX_SINGLES; n++) {
			final Shape[] shapes = new Shape[n];
			final double offset = n == 1 ? 0 : 0.6;
			for (int i = 0; i < n; i++) {
				final double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
				final double x = offset * Math.cos(angle);
				final double y = offset * Math.sin(angle);
				shapes[i] = new Ellipse2D.Double(x - 1, y - 1, 2, 2);
			}
			SHAPE_SETS[n - 1] = shapes;
		}
	}

	static int getCounter() {
		return counter;
	}

	static void setCounter(final int value) {
		counter = value;
	}

	@Override
	public AbstractShapeView createView(final ColumnSubsets colSubsets, final ValueMap data) {
		return new ShapeLayout2(this, colSubsets);
	}

	@Override
	public int hashCode() {
		return ShapeFactory.class.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof ShapeFactory;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
