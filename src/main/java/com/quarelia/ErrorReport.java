package com.quarelia;

import java.util.ArrayList;

/**
 * A report of a failed connection, as the connection worker logs and sends it (ConnectionWorkerThread); it also
 * gives the loaded revisions their direction (see {@link #applyDirection}).
 */
public class ErrorReport {

	/** The text of the report. */
	private final String text;

	public ErrorReport(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	/** Gives each of the revisions the direction in which it is applied (as {@link ChangesetMerger#applyDirection}). */
	public static void applyDirection(final ArrayList<ServerStateRevision> list, final ChangeDirection direction) {
		ChangesetMerger.applyDirection(list, direction);
	}
}
