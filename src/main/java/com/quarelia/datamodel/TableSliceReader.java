package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

/**
 * Reads the rows of an in-memory table a page at a time (DataTable.openReader): each page is the slice of the table
 * at the asked position, and there is none past the last.
 */
final class TableSliceReader extends AbstractReader<BlockOptions> {

	private final DataTable table;

	TableSliceReader(ExecutionContext2 context, DataTable table) {
		super(context);
		this.table = table;
	}

	@Override
	protected ImportResult read(String feed, Position2 position, TaskNode reporter) {
		final DataTable page = this.table.sliceFrom(position);
		return page == null ? null : ImportResult.wrap(page);
	}
}
