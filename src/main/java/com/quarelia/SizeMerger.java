package com.quarelia;

import java.awt.Dimension;

/**
 * Callback that merges a previous {@link Dimension} with a current one.
 */
public interface SizeMerger {
	
	/**
	 * Merges a previous {@link Dimension} with a current {@link Dimension}
	 * and returns the merged {@link Dimension}.
	 */
	public Dimension mergeSizes(Dimension previous, Dimension current, boolean frameClosedInPrevious);
	
	
}
