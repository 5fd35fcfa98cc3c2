package com.quarelia.datamodel;

/**
 * The kind of report that a report-type options bean asks for (see {@link AbstractReportTypeOptions#getReportKind()}).
 */
public enum ReportType2 {
	CUSTOM,
	TRAFFICKING,
	EVENTS,
	CONVERSIONS,
	CAMPAIGN,
	CREATIVE,
	REPORTING
}
