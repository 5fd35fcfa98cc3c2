/*
 * Column filter that tests each column's name, treating its options as string criteria because it
 * always passes the STRING data type.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValidationException;
import com.quarelia.util.FormatSettings;

class NameFieldFilter extends FieldFilter {

	NameFieldFilter(FilterOptions source, FormatSettings formatter) throws ValidationException {
		super(source, DataType2.STRING, formatter);
	}

	@Override
	protected Object extractValue(FormattedColumn record) {
		return record.getName();
	}
	
}
