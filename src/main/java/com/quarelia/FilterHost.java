package com.quarelia;

/**
 * What a document link publishes its node filter to (DocumentLink.publish): the source whose nodes the filter
 * selects, and the target that applies the filter.
 */
public interface FilterHost {

	/** The source whose nodes the filter selects. */
	Object getSource();

	/** The target that the filter is applied to. */
	FilterTarget getFilterTarget();

	/** Applies a published node filter. */
	interface FilterTarget {
		void apply(NodeFilter filter);
	}
}
