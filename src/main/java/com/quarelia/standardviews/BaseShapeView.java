package com.quarelia.standardviews;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * The shapes that a {@link ViewFactory2} makes for the single slots of a set of column subsets.
 * Two views are equal where the same factory made them for equal subsets.
 */
public abstract class BaseShapeView {

	/** The factory that made the view. */
	public final ViewFactory2 model;

	/** The subsets whose single slots the view has shapes for. */
	public final ColumnSubsets subsets;

	protected BaseShapeView(final ViewFactory2 model, final ColumnSubsets subsets) {
		this.model = model;
		this.subsets = subsets;
	}

	/** The shape of the given slot, or null where it has none. */
	public abstract ShapeItem getShape(Slot slot);

	/** The bounds of the shapes of all single slots, or null where there is none. */
	public Rectangle2D getBounds() {
		Rectangle2D bounds = null;
		for (final Iterator<Slot> iter = subsets.iterateSingles(); iter.hasNext();) {
			final ShapeItem shape = getShape(iter.next());
			if (shape == null) continue;
			if (bounds == null) bounds = shape.getBounds();
			else bounds.add(shape.getBounds());
		}
		return bounds;
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof BaseShapeView)) return false;
		final BaseShapeView other = (BaseShapeView) obj;
		return model.equals(other.model) && subsets.equals(other.subsets);
	}

	@Override
	public int hashCode() {
		return model.hashCode() * 31 + subsets.hashCode();
	}
}
