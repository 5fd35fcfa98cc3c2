package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.queryapi.EditsAgainstQuery;
import com.quarelia.queryapi.QueryException3;

import java.util.Map;
import java.util.TreeMap;

/**
 * What a step of edits against a query works on: the edits, the table options whose fields they change, the
 * table that the query reads and the map from the query's rows to the table's rows (the same work as
 * {@link FieldIndexer} does for a query given as text).
 */
class EditSource<E extends EditsAgainstQuery> {

	final E query;

	final Map<String, Integer> fieldIndexMap; // maps field name to its index in the table options
	final DataTableOptions tableOptions;
	final com.quarelia.util.FormatSettings settings;

	final DataTable2 dataTable;
	final IndexMapping indexer;

	EditSource(final DataTableOptions tableOptions, final com.quarelia.util.FormatSettings settings, final E query, final DataTable2 dataTable) throws QueryException3 {
		this.query = query;
		this.tableOptions = tableOptions;
		this.settings = settings;

		this.dataTable = dataTable;
		this.indexer = IndexMapping.fromQuery(dataTable, query.query);

		fieldIndexMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < tableOptions.fields.size(); i++) {
			final DataTableFieldOptions field = tableOptions.fields.get(i);
			fieldIndexMap.put(field.fieldName, i);
		}
	}

	/** The row of the table that the given row of the query's result is. */
	public int lookupIndex(int index) {
		return indexer.map(index);
	}

	/** The number of rows of the query's result. */
	public int count() {
		return indexer.getSize();
	}
}
