/*
 * Filters fields by one text of their extended meta-data. The constructor fixes the filter's value
 * type to text, and extractValue reads the field's extended meta and passes it to the subclass's
 * extractString.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

/**
 * A field filter that tests one text of the field's extended meta-data.
 */
abstract class ExtendedMetaColumn extends FieldFilter {

	ExtendedMetaColumn(FilterOptions source, FormatSettings formatter) throws ValidationException {
		super(source, DataType2.STRING, formatter);
	}

	@Override
	protected Object extractValue(FormattedColumn record) {
		// A field with no extended meta gives null without calling extractString, so subclasses
		// always receive non-null meta.
		FieldExtMeta meta = record.getSpec().extendedMeta;
		return meta == null ? null : extractString(meta);
	}

	protected abstract String extractString(FieldExtMeta fem);
}
