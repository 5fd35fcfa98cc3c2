package com.quarelia.standardviews;

/**
 * Maps the shapes of the single slots of a set of column subsets, as a {@link ViewFactory2} made them,
 * into another space. Two transforms are equal where they map the shapes of the same factory and subsets.
 */
public abstract class BaseTransform {

	/** The factory whose shapes are mapped. */
	public final ViewFactory2 model;

	/** The subsets whose slots' shapes are mapped. */
	public final ColumnSubsets subsets;

	protected BaseTransform(final ViewFactory2 model, final ColumnSubsets subsets) {
		this.model = model;
		this.subsets = subsets;
	}

	/** The mapped shape of the given slot, or null where it has none. */
	public abstract ShapeItem transformRange(Slot slot);

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof BaseTransform)) return false;
		final BaseTransform other = (BaseTransform) obj;
		return model.equals(other.model) && subsets.equals(other.subsets);
	}

	@Override
	public int hashCode() {
		return model.hashCode() * 31 + subsets.hashCode();
	}
}
