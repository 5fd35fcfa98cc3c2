/*
 * Column filter whose tested text is the group field of the extended metadata passed to
 * extractString.
 */
package com.quarelia.datamodel;

import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.ValidationException;
import com.quarelia.util.FormatSettings;

class GroupFieldFilter extends ExtendedMetaColumn {

	GroupFieldFilter(FilterOptions source, FormatSettings formatter) throws ValidationException {
		super(source, formatter);
	}

	@Override
	protected String extractString(FieldExtMeta fem) {
		return fem.group;
	}

}
