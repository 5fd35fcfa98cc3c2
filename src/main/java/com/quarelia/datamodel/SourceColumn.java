package com.quarelia.datamodel;

import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

/**
 * A field filter that tests the source named in the field's extended meta-data.
 */
class SourceColumn extends ExtendedMetaColumn {

	SourceColumn(FilterOptions source, FormatSettings formatter) throws ValidationException {
		super(source, formatter);
	}

	@Override
	protected String extractString(FieldExtMeta fem) {
		return fem.source;
	}
}
