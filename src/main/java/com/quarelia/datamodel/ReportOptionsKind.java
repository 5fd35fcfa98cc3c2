package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * One kind of DoubleClick report (the handler that a report's options name, {@link ReportOptionsBase#getReportType()}):
 * it runs the report for a profile into an output ({@link ProfileReportTask}), and names the filters and services it
 * uses (each kind adds its own to those of the kind it extends).
 */
public abstract class ReportOptionsKind<OPTIONS> {

	/** The filters of this kind of report; each kind adds its own to the list of the kind it extends. */
	public List getDefaultFilters() {
		return new ArrayList();
	}

	/** The services this kind of report reads from; each kind adds its own. */
	public List getRequiredServices() {
		return new ArrayList();
	}

	/** Runs the report with the given options for the profile and writes its rows to the output. */
	public abstract void run(DfaReportingClient client, long profileId, OPTIONS options, FormatSettings settings, TaskNode progress,
			Output2 output) throws Exception;
}
