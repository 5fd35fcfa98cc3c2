package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.FilterSelection;

/** Which rows of a grid the row filter of their table's workspace leaves out (shown in the excluded colours). */
class GridRowFilter {

	/** @return whether the filter leaves the row of the table out. */
	boolean accepts(DataTable2 table, int row) {
		final FilterSelection filter = table.getWorkspaceManager().getRowFilter();
		return filter.isActive() && !filter.acceptsRow(table, row);
	}

	/** @return whether the filter leaves every row of the table (a group's rows) out. */
	boolean acceptsTable(DataTable2 table) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (!accepts(table, row)) return false;
		}
		return true;
	}
}
