package com.quarelia.standardviews.common.azalea;

/**
 * Works out, for a laid-out box, which of its child views are drawn and hit-tested, and in which order
 * ({@link LayoutBox#setSizer}). Subclasses give the layout of a box's children in {@link #createLayout}.
 */
public abstract class Sizer {

	/** Keeps every child: no filter. */
	public static final Sizer DEFAULT = new Sizer() {
		@Override
		public LayoutResult createLayout(LayoutBox box, CompositeView parent) {
			return null;
		}
	};

	/** The layout of the children of {@code parent} laid out by {@code box}, or null to keep them all as they are. */
	public abstract LayoutResult createLayout(LayoutBox box, CompositeView parent);

	/** The filter of the children of {@code parent} laid out by {@code box}, or null to keep them all. */
	public CullingFilter resolve(LayoutBox box, CompositeView parent) {
		return createLayout(box, parent);
	}
}
