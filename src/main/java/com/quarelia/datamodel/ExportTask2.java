package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/** What a report generator run ({@link ReportTask}) reports: the title of the report it wrote. */
class ExportTask2 extends DisplayValue<TaskMarker> {

	final ReportTask task;

	final String title;

	ExportTask2(ReportTask task, String title) {
		this.task = task;
		this.title = title;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return title;
	}
}
