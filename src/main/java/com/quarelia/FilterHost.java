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

	/**
	 * The popup of a filter (FilterPopupHandler): the selector of the table's fields that the type filter passes,
	 * under the key.
	 */
	static WrapperPane create(Key2 model, DataTable2 table, TypeFilter filter) {
		return new WrapperPane(new DataSelector(model, table, null, null, null, filter, null, 0, true));
	}

	/** Applies a published node filter. */
	interface FilterTarget {
		void apply(NodeFilter filter);
	}
}
