package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

/**
 * A field filter that tests the field's number, counted from 1.
 */
class FieldNumberFilter extends FieldFilter {

	FieldNumberFilter(FilterOptions source, FormatSettings formatter) throws ValidationException {
		super(source, DataType2.LONG, formatter);
	}

	@Override
	protected Object extractValue(FormattedColumn record) {
		return Long.valueOf(record.columnIndex + 1L);
	}
}
