/*
 * Keeps each written record list as one row in memory and, once column metadata has been set,
 * returns columns and rows together as a DataTable.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;

public class CollectingResultSink extends AbstractRecordProcessor {

	private List<FieldMeta> columns;
	private final ArrayList<List> rows = new ArrayList<>();

	@Override
	protected void onRecordsSet(List<FieldMeta> recordKeys) throws Exception {
		this.columns = recordKeys;
	}

	@Override
	protected synchronized void doWrite(List records) throws Exception {
		rows.add(records);
	}

	public DataTable getResult() {
		// Returns null while no column list has been set.
		if (columns == null)
			return null;
		return new DataTable(columns, rows);
	}

	@Override
	public void doClose() {
	}

	@Override
	public void reset() {
	}
}
