package com.quarelia.datamodel;

import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.queryapi.FieldExtMeta;

/** The column formats of report fields: a field of a fetched report has the default (empty) extended meta. */
class ColumnFormats {

	private ColumnFormats() {
	}

	static FieldExtMeta createDefault() {
		return ExtendedMetaUtils.nullItem();
	}
}
