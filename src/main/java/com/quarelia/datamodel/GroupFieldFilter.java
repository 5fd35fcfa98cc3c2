package com.quarelia.datamodel;

import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueFormatter;

class GroupFieldFilter extends ExtendedMetaColumn {

	GroupFieldFilter(FilterOptions source, ValueFormatter formatter) throws ValidationException {
		super(source, formatter);
	}

	@Override
	protected String extractString(FieldExtMeta fem) {
		return fem.group;
	}

}
