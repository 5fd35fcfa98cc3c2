package com.quarelia.dm._legacy;

/**
 * A filter of an image search ({@link ImageSearchQuery}): the size of the images; ALL asks for any. CUSTOM is the
 * height and width given with the query (its filter is made of those, no value of its own).
 */
public enum ImageSizeType {
	ALL(null),
	CUSTOM("");

	/** The value of the search's filter parameter (none for ALL). */
	public final String paramValue;

	ImageSizeType(String paramValue) {
		this.paramValue = paramValue;
	}
}
