package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of rows read from a source: a {@link DataTable} of the fields and the values of each
 * field that one read returned.
 */
public class RowSet extends DataTable implements RowBatch {

	public RowSet(List<FieldMeta> columns, List<? extends List> columnData) {
		super(columns, columnData);
	}

	public RowSet(List<FieldMeta> columns, List<? extends List> columnData, ProcessingPolicy policy) {
		super(columns, columnData, policy);
	}

	/** The value lists of the page, a list for each record, as lists that the caller may change. */
	@Override
	public List<ArrayList<Object>> getColumnData() {
		final List<ArrayList<Object>> records = new ArrayList<ArrayList<Object>>(getColumnCount());
		for (List record : super.getColumnData()) {
			records.add(new ArrayList<Object>(record));
		}
		return records;
	}
}
