package com.quarelia;

/**
 * The defaults of the project history that the server settings start from.
 */
public final class HistorySettings {

	/** History is on by default (enableProjectHistory), recorded at each save. */
	public static final HistoryGranularity DEFAULT_GRANULARITY = HistoryGranularity.SAVE;

	private HistorySettings() {
	}
}
