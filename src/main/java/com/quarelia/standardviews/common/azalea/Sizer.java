package com.quarelia.standardviews.common.azalea;

/**
 * Works out, for a laid-out box, which of its child views are drawn and hit-tested ({@link LayoutBox#setSizer}).
 */
public interface Sizer {

	/** Keeps every child: no filter. */
	public static final Sizer DEFAULT = new Sizer() {
		@Override
		public CullingFilter resolve(LayoutBox box, CompositeView parent) {
			return null;
		}
	};

	/** The filter of the children of {@code parent} laid out by {@code box}, or null to keep them all. */
	public CullingFilter resolve(LayoutBox box, CompositeView parent);
}
