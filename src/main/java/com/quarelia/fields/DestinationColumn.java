package com.quarelia.fields;

import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;

/**
 * The mark of the columns that hold the destination points of a table of journeys (the journey times request marks it on
 * the table it builds), kept as {@link FilterFlags#TableRefresher} keeps the overlay id columns.
 */
public final class DestinationColumn {

	private static final FilterFlags.ColumnMark MARK = new FilterFlags.ColumnMark();

	private DestinationColumn() {
	}

	/** Marks the column of the table at the given index, or clears its mark. */
	public static void mark(DataTable2 table, int column, boolean on) {
		MARK.refresh(table, column, on);
	}
}
