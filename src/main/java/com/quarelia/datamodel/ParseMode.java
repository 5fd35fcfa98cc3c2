package com.quarelia.datamodel;

/**
 * How strictly the text of a source is parsed (RestDataSource reads a block's input field strictly).
 */
public enum ParseMode {
	STRICT;

	/** The mode that a request that names none parses with. */
	public static ParseMode defaultMode() {
		return STRICT;
	}
}
