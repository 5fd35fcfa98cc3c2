package com.quarelia.dm._legacy;

/**
 * The report kind of {@link ReaderRegistry} that lists the trends of chosen places ({@link TrendsQuery}, edited on a
 * {@link TrendsSettings}).
 */
public class QueryDefinition extends AbstractNamedItem<QueryDefinition, TrendsQuery, TrendsSettings> {

	public static final QueryDefinition TRENDS = new QueryDefinition();

	private QueryDefinition() {
	}

	/** The internal name that a report's settings keep (ReportConnectionSettings.reportNameInternal). */
	@Override
	public String getName() {
		return "trends";
	}

	@Override
	public String getLabel() {
		return getEscapedName();
	}

	/** A new query of the kind, with no place chosen. */
	@Override
	public TrendsQuery getParent() {
		return new TrendsQuery();
	}

	@Override
	public TrendsSettings getChild(final ReportViewPanel parent) {
		return new TrendsSettings(parent);
	}
}
