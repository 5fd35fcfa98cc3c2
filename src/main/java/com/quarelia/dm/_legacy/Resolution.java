package com.quarelia.dm._legacy;

/**
 * The time resolution of a campaign performance report's rows (see {@link ReportSettings2#resolution}).
 */
public enum Resolution {
	DAILY;

	/** The code the report request gives for the resolution (DynamicPerformanceReportBuilder's third custom filter): its place in the list. */
	public final int id = ordinal();
}
