package com.quarelia.datamodel;

/**
 * The source that a reader or writer reports for what it went through (a {@link SourceHolder}'s source): it stands
 * for the rows that were read or written under a label, and holds no bytes of its own.
 */
public abstract class SourceSummary extends InMemoryDataSource {

	protected SourceSummary(String label) {
		super(new byte[0], label);
	}
}
