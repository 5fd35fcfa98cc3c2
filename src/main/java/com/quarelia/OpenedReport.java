package com.quarelia;

public class OpenedReport {
	/** The report model that this document opened. */
	private final ReportModel report;

	public OpenedReport(ReportModel report) {
		this.report = report;
	}
}
