package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.datamodel.NamedSource;

/**
 * A field that a Twitter report can hold ({@link FieldRegistry2}): its column, under the column's name.
 */
public class FieldDefinition extends NamedSource {

	public FieldDefinition(FieldMeta meta) {
		super(meta, meta.name);
	}

	/** The column of the field. */
	public FieldMeta getMeta() {
		return getSource();
	}
}
