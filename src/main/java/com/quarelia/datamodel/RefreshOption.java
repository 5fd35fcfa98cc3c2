package com.quarelia.datamodel;

/**
 * The refresh option values that the data model tells apart.
 */
public enum RefreshOption {
	NEVER,
	ALWAYS,
	AUTO_DETECT;

	/** The text that stands for the option in a saved configuration. */
	public String value() {
		return name();
	}
}
