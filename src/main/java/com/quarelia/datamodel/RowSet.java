package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * A page of rows read from a source: a {@link DataTable} of the fields and the values of each
 * field that one read returned.
 */
public class RowSet extends DataTable {

	public RowSet(List<FieldMeta> columns, List<? extends List> columnData) {
		super(columns, columnData);
	}

	public RowSet(List<FieldMeta> columns, List<? extends List> columnData, ProcessingPolicy policy) {
		super(columns, columnData, policy);
	}
}
