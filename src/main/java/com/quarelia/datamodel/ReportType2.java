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
	REPORTING;

	private static int flowFlag;

	private static int flowCounter;

	/** The marker that the report options test when they are made; nothing in this program sets it. */
	public static int flowFlag() {
		return flowFlag;
	}

	/** The number of report options copied so far. */
	public static int flowCounter() {
		return flowCounter;
	}

	public static void setFlowCounter(final int value) {
		flowCounter = value;
	}
}
