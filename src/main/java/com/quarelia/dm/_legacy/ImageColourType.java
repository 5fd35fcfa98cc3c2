package com.quarelia.dm._legacy;

/**
 * A filter of an image search ({@link ImageSearchQuery}): the colour of the images; ALL asks for any. Each other value names its
 * filter to the search service by its parameter value.
 */
public enum ImageColourType {
	ALL(null);

	/** The value of the search's filter parameter (none for ALL). */
	public final String paramValue;

	ImageColourType(String paramValue) {
		this.paramValue = paramValue;
	}
}
