package com.quarelia;

import java.awt.Component;

/**
 * A view that reports its errors: ErrorReportTask shows the report over its parent component.
 */
public class ReportingView {

	public final Component parentComponent;

	public ReportingView(Component parentComponent) {
		this.parentComponent = parentComponent;
	}
}
