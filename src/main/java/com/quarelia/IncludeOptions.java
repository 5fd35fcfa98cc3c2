package com.quarelia;

/**
 * What a project transfer takes along besides the project itself: its history, its report data and its saved
 * passwords. The server's settings give the allowed set (OmniSessionProvider); a pushed origin stores it
 * (OriginPrePushInfo).
 */
public final class IncludeOptions {

	public final boolean history;
	public final boolean reportData;
	public final boolean passwords;

	public IncludeOptions(boolean history, boolean reportData, boolean passwords) {
		this.history = history;
		this.reportData = reportData;
		this.passwords = passwords;
	}

	/** Everything included: the set used where no server setting restricts the transfer (development). */
	public static IncludeOptions defaults() {
		return new IncludeOptions(true, true, true);
	}

	/** The options as set; they hold no further state to complete. */
	public IncludeOptions build() {
		return this;
	}
}
