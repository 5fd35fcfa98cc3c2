package com.quarelia.dm._legacy;

/**
 * A filter of a video search ({@link SearchQuery#resolutionType}, chosen in VideoSearchOptionsPanel): the resolution of the videos; ALL asks for any
 * and sends no filter. Only ALL is evidenced (the service's other values are hidden strings of the lost class).
 */
public enum ResolutionType {
	ALL(null);

	/** The value of the search's filter parameter (none for ALL). */
	public final String paramValue;

	ResolutionType(final String paramValue) {
		this.paramValue = paramValue;
	}
}
