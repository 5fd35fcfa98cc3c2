package com.quarelia.dm._legacy;

import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.PaidSearchReportColumn;

/**
 * A column of a paid search report ({@link PaidSearchQuery#columns}): its name and the report API's column that it
 * requests (the paid search twin of com.quarelia.ColumnDescriptor).
 */
public class ReportColumn3 {

	public String name;

	public PaidSearchReportColumn apiReportColumn;

	@Override
	public String toString() {
		return name;
	}
}
