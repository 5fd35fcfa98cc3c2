package com.quarelia.dm._legacy;

/**
 * The kind of report that a legacy campaign-report definition ({@link ReportDefinition2}) asks the report service for.
 */
public enum LegacyReportKind {
	CUSTOM,
	TRAFFICKING,
	EVENTS,
	CONVERSIONS
}
