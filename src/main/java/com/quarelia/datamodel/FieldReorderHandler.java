package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.FieldEditsReorder;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the query's fields in the order that the edit names, the fields it doesn't name after them.
 * The table keeps its columns: they are found by name.
 */
class FieldReorderHandler implements QueryRowTransform<FieldEditsReorder> {

	@Override
	public FieldList transformRow(FieldEditsReorder edit, FieldList fields) throws QueryException3 {
		final List<Column2> reordered = new ArrayList<>(fields.size());
		for (String name : edit.order) {
			if (!fields.hasField(name)) throw QueryException3.ofNamed(name);
			reordered.add(fields.find(name));
		}
		for (Column2 field : fields) {
			if (!reordered.contains(field)) reordered.add(field);
		}
		return FieldList.create(reordered, true);
	}

	@Override
	public void applyChange(FieldEditsReorder edit, DataTable table, FieldList oldFields, FieldList newFields, FormatSettings options) {
		// Nothing needed
	}

	@Override
	public FieldList applyChange(FieldEditsReorder edit, DataTable table, FieldList fields) {
		return fields;
	}
}
