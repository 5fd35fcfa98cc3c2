package com.quarelia.dm._legacy;

/**
 * A filter of a video search ({@link SearchQuery#durationType}, chosen in VideoSearchOptionsPanel and shown by
 * {@link DescribedNodeView}): the length of the videos; ALL asks for any and sends no filter. Only ALL is evidenced
 * (the service's other values are hidden strings of the lost class).
 */
public enum DurationType {
	ALL(null);

	/** The value of the search's duration parameter (none for ALL). */
	public final String paramValue;

	/** The name of the filter as it is shown: the constant's name. */
	public final String displayName;

	/** What the filter keeps, shown after its name; none is known. */
	public final String description = null;

	DurationType(final String paramValue) {
		this.paramValue = paramValue;
		this.displayName = name();
	}
}
