package com.quarelia;

/**
 * A report's specification: its settings switch the report on and off.
 */
public class ReportSpec {

	public final ToggleTarget settings = new ToggleTarget();
}
