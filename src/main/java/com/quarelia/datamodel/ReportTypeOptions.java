package com.quarelia.datamodel;

/**
 * The report that a new DoubleClick block starts with (see DoubleClickOptions): the standard report.
 */
public class ReportTypeOptions extends StandardReportOptions {

	public ReportTypeOptions() {
	}
}
