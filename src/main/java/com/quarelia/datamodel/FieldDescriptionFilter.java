/*
 * Filters fields by the description in their extended meta-data; the parent calls extractString
 * only with non-null meta.
 */
package com.quarelia.datamodel;

import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

class FieldDescriptionFilter extends ExtendedMetaColumn {

	FieldDescriptionFilter(FilterOptions source, FormatSettings formatter) throws ValidationException {
		super(source, formatter);
	}

	@Override
	protected String extractString(FieldExtMeta fem) {
		return fem.description;
	}
}
