package com.quarelia.dm._legacy;

/**
 * A filter of a video search ({@link SearchQuery#aspectType}, chosen in VideoSearchOptionsPanel): the aspect ratio of the videos; ALL asks for any
 * and sends no filter. Only ALL is evidenced (the service's other values are hidden strings of the lost class).
 */
public enum AspectType {
	ALL(null);

	/** The value of the search's filter parameter (none for ALL). */
	public final String paramValue;

	AspectType(final String paramValue) {
		this.paramValue = paramValue;
	}
}
