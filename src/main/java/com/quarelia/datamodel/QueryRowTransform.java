package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.queryapi.EditsAgainstQuery;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.util.FormatSettings;

/**
 * Applies one kind of edit to a queried data set, for {@link QueryTransformer}: first to the query's
 * fields, then to the table, then once more to the fields against the changed table.
 *
 * @param <EDIT> the kind of edit
 */
public interface QueryRowTransform<EDIT extends EditsAgainstQuery> {

	/** The fields of the query after the edit. */
	FieldList transformRow(EDIT edit, FieldList query) throws QueryException3;

	/** Applies the edit to the table, whose fields go from oldQuery to newQuery. */
	void applyChange(EDIT edit, DataTable table, FieldList oldQuery, FieldList newQuery, FormatSettings options) throws QueryException3;

	/** The fields of the query against the changed table. */
	FieldList applyChange(EDIT edit, DataTable table, FieldList query) throws QueryException3;

	/** The class of a table column that holds values of the given field type. */
	static Class<?> convertType(FieldType2 type) {
		return type.legacyType;
	}
}
