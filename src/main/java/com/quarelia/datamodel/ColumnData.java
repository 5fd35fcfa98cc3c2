package com.quarelia.datamodel;

import java.util.List;

/** A field of a data table's options made from its name and its values, one a row (see {@link AddFieldStep}). */
public class ColumnData extends DataTableFieldOptions {

	public ColumnData(final String fieldName, final List<String> values) {
		super(fieldName, values);
	}
}
