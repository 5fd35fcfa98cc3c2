package com.quarelia.standardviews.common.azalea;

/**
 * The layout strategies that a {@link LayoutBox} starts with.
 */
public final class Strategies {

	/** Uses the box's rectangle as it is. */
	public static final LayoutStrategy DEFAULT = FillLayout.INSTANCE;

	private Strategies() {
	}
}
