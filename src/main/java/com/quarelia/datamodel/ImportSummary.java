package com.quarelia.datamodel;

/**
 * The summary of an import that was written ({@link FilteredRecordWriter}): the report it was written for, the
 * number of records that failed, and what was done with them.
 */
public class ImportSummary extends SourceSummary {

	private final int errorCount;
	private final MissingValueBehaviour onFailure;

	private ImportSummary(int errorCount, String reportName, MissingValueBehaviour onFailure) {
		super(reportName);
		this.errorCount = errorCount;
		this.onFailure = onFailure;
	}

	/** The summary of the import written for the report of that name. */
	public static ImportSummary createWithId(int errorCount, String reportName, MissingValueBehaviour onFailure) {
		return new ImportSummary(errorCount, reportName, onFailure);
	}

	public int getErrorCount() {
		return errorCount;
	}

	public MissingValueBehaviour getOnFailure() {
		return onFailure;
	}
}
