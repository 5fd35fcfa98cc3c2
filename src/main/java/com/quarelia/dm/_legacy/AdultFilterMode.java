package com.quarelia.dm._legacy;

/**
 * How strictly a web search filters adult content ({@link SearchQuery2#adultFiltering}, chosen in
 * {@link SearchQueryPanel} and shown by {@link LabelledNodeView}): the value of the search's adult filter parameter.
 * Only STRICT is evidenced (the service's other values are hidden strings of the lost class).
 */
public enum AdultFilterMode {
	STRICT("Strict");

	/** The value of the search's adult filter parameter. */
	public final String paramValue;

	/** The name of the mode as it is shown: its parameter value. */
	public final String displayName;

	/** What the mode filters, shown after its name; none is known. */
	public final String description = "";

	AdultFilterMode(final String paramValue) {
		this.paramValue = paramValue;
		this.displayName = paramValue;
	}
}
