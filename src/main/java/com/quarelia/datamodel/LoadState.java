package com.quarelia.datamodel;

/**
 * The state of a table that the server loads: waiting, being processed, or complete.
 */
public enum LoadState {
	PENDING,
	PROCESSING,
	COMPLETE;

	/** The state that the server's state text names (case ignored). */
	public static LoadState fromElement(String text) {
		for (LoadState state : values()) {
			if (state.name().equalsIgnoreCase(text == null ? null : text.trim())) {
				return state;
			}
		}
		throw new IllegalArgumentException(text);
	}
}
