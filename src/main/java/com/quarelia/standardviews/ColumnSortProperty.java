package com.quarelia.standardviews;

import com.quarelia.NodeProperty;

/**
 * The place of each column among a view's sort keys, as a view option: the places are kept by
 * {@link StandardViews#sortRule}, and a change of them is a change of this option.
 */
public class ColumnSortProperty extends NodeProperty<Integer> {

	public ColumnSortProperty(String key) {
		super(key, null, 0);
	}

	/** The column's place among {@code view}'s sort keys (from 1), or {@code defaultIndex} where it is not sorted on. */
	public int count(ActionTarget view, int column, int defaultIndex) {
		return StandardViews.sortRule.readSortIndex(view, view.model, column, defaultIndex);
	}
}
