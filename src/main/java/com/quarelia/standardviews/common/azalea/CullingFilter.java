package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.IntSet;

/**
 * Narrows the child views of a {@link CompositeView} that a paint or a hit test visits (see {@link Sizer}).
 */
public interface CullingFilter {

	/** The indices of {@code subset} that are kept. */
	public IntSet filter(IntSet subset);
}
