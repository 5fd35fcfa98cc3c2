package com.quarelia;

import java.io.File;

/** Where a report is written to: a file. */
public class ReportDestination {

	/** The file that the report is written to. */
	public final File file;

	public ReportDestination(File file) {
		this.file = file;
	}
}
