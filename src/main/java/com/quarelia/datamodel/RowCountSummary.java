package com.quarelia.datamodel;

/**
 * The summary of a source that was read: its label and the number of rows that were read from it.
 */
public class RowCountSummary extends SourceSummary {

	private final long rowCount;

	public RowCountSummary(long rowCount, String label) {
		super(label);
		this.rowCount = rowCount;
	}

	public long getRowCount() {
		return rowCount;
	}
}
