package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A table whose rows are kept in a list and sorted by its row comparator (SortRowsTask sorts them).
 */
public class SortableTable {
	/** The rows of the table, in their shown order. */
	public final List rows = new ArrayList();
	/** The order that the rows are sorted in; null keeps their natural order. */
	public Comparator rowComparator;
}
