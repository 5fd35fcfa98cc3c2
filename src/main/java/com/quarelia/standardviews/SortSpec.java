package com.quarelia.standardviews;

/**
 * The sort keys of a view as its refresher applies them: the model columns in priority order and whether each
 * is sorted ascending (see {@link ColumnSortState#getSortSpec()}).
 */
class SortSpec {

	final int[] columns;

	final boolean[] ascending;

	SortSpec(final int[] columns, final boolean[] ascending) {
		this.columns = columns;
		this.ascending = ascending;
	}
}
