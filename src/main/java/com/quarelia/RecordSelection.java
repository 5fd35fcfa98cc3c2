package com.quarelia;

import java.util.Set;

/**
 * A choice of fields of a table, such as the fields that a view's options already use (BreakdownFactory.forFilters
 * picks a field outside it).
 */
public interface RecordSelection {

	/** The indexes of the fields of the table that are chosen. */
	Set<Integer> select(DataTable2 dataTable);
}
