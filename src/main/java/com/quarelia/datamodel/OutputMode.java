package com.quarelia.datamodel;

/**
 * How much of a block's output its cache entry holds ({@link EditorField}): all of the data, or a sample of it.
 */
public enum OutputMode {
	FULL_DATA,
	SAMPLE_DATA
}
