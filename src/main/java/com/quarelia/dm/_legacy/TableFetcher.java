package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

/**
 * Fetches the whole table that a shown table reads its rows from ({@link DataTable2#getSource()}), for an export that
 * writes every record ({@link MergeTask}); the caller releases what it gets.
 */
class TableFetcher {

	/** The full table of the given one, held for the caller; copy: a copy of it that edits leave as it is. */
	DataTable2 fetch(DataTable2 table, boolean copy) {
		if (table == null) return null;
		DataTable2 full = table.getSource();
		return copy ? full.copy().retain() : full.retain();
	}
}
