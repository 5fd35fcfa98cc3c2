package com.quarelia;

import java.awt.Component;

/**
 * A view that reports its errors: ErrorReportTask shows the report over its parent component.
 */
public class ReportingView {

	public final Component parentComponent;

	/** The options of the view's reports: the detail of its close report (ReportCloser); none unless set. */
	public Object options;

	public ReportingView(Component parentComponent) {
		this.parentComponent = parentComponent;
	}
}
