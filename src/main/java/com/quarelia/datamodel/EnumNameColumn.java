package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

/**
 * A field filter that tests the name of the field's data type.
 */
class EnumNameColumn extends FieldFilter {

	EnumNameColumn(FieldFilterSettings source, FormatSettings formatter) throws ValidationException {
		super(source, DataType2.STRING, formatter);
	}

	@Override
	protected Object extractValue(FormattedColumn record) {
		return record.getDataType().name();
	}
}
