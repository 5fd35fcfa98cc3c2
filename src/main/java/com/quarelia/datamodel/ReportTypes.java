package com.quarelia.datamodel;

import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.queryapi.FieldExtMeta;

/**
 * The extended metadata of the columns of a report's tables ({@link ColumnDefinitions}).
 */
public final class ReportTypes {

	private ReportTypes() {
	}

	/** The extended metadata of a report column: none, as {@link ExtendedMetaUtils#nullValue()}. */
	public static FieldExtMeta getReportType() {
		return ExtendedMetaUtils.nullValue();
	}
}
