package com.quarelia;

/**
 * The trace flags of the history replay ({@link HistoryUpdater}): each is held in a field. In a normal run the replay
 * of the server history goes through every revision (trace off) and the applying of it through every changeset
 * (apply trace on); the loops stop after the first item otherwise.
 */
public final class DebugFlags2 {

	private static boolean traceEnabled = false;

	private static boolean applyTraceEnabled = true;

	private DebugFlags2() {
	}

	public static boolean isTraceEnabled() {
		return traceEnabled;
	}

	public static boolean isApplyTraceEnabled() {
		return applyTraceEnabled;
	}
}
