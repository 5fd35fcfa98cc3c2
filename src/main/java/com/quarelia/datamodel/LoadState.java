package com.quarelia.datamodel;

/**
 * The state of a table that the server loads: waiting, being processed, or complete; any other state that the
 * server names is a failed load, whose {@link #error} is the server's state text.
 */
public final class LoadState {
	public static final LoadState PENDING = new LoadState("PENDING", null);
	public static final LoadState PROCESSING = new LoadState("PROCESSING", null);
	public static final LoadState COMPLETE = new LoadState("COMPLETE", null);

	private static final LoadState[] KNOWN = { PENDING, PROCESSING, COMPLETE };

	private final String name;

	/** The server's text of a failed load; null for the three known states. */
	public final String error;

	private LoadState(String name, String error) {
		this.name = name;
		this.error = error;
	}

	/** The state that the server's state text names (case ignored); a failed load for any other text. */
	public static LoadState fromElement(String text) {
		String trimmed = text == null ? "" : text.trim();
		for (LoadState state : KNOWN) {
			if (state.name.equalsIgnoreCase(trimmed)) {
				return state;
			}
		}
		return new LoadState(trimmed, trimmed);
	}

	public String name() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
