package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.queryapi.EditsAgainstQuery;
import com.quarelia.queryapi.QueryException3;

/**
 * The source that the steps of one kind of edit work on ({@link EditSource}), and the token that marks the
 * datasets that the edits make.
 */
class QueryContext<E extends EditsAgainstQuery> extends EditSource<E> {

	QueryContext(final DataTableOptions tableOptions, final com.quarelia.util.FormatSettings settings, final E query, final DataTable2 dataTable) throws QueryException3 {
		super(tableOptions, settings, query, dataTable);
	}

	/** A new token for a dataset made by edits: the same token as the other outputs get ({@link BlockOutputMeta#timestampToken()}). */
	public static String timestampToken() {
		return BlockOutputMeta.timestampToken();
	}
}
