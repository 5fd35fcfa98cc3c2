/*
 * Adds an empty column to the table's field list, with one null value for each current row of the
 * data table, placed before a named field, after one, or at the end.
 */
package com.quarelia.datamodel;

import java.util.Collections;

import com.quarelia.queryapi.FieldEditsAdd;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.bean.restapi.RestApiException;

class AddFieldStep extends BaseQueryStep<FieldEditsAdd> {

	AddFieldStep(QueryContext<FieldEditsAdd> source) {
		super(source);
	}

	@Override
	public void execute() throws QueryException3, RestApiException {
		// Build column
		java.util.List<String> values = Collections.nCopies(source.dataTable.getRowCount(), (String)null);
		ColumnData column = new ColumnData((source.query).name, values);
		
		// Insert at appropriate position:
		if ((source.query).insertBefore != null) {
			int insertPos = source.dataTable.indexOf((source.query).insertBefore);
			source.tableOptions.fields.add(insertPos, column);
		} else if ((source.query).insertAfter != null) {
			int insertPos = source.dataTable.indexOf((source.query).insertAfter);
			source.tableOptions.fields.add(insertPos+1, column);
		} else {
			source.tableOptions.fields.add(column);
		}
	}
}
