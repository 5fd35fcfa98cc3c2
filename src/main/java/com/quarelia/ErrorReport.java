package com.quarelia;

import java.util.ArrayList;

/**
 * A report of a failed connection, as the connection worker logs and sends it (ConnectionWorkerThread); it also
 * gives the loaded revisions their direction (see {@link #applyDirection}).
 */
public class ErrorReport {

	/** Gives each of the revisions the direction in which it is applied (as {@link ChangesetMerger#applyDirection}). */
	public static void applyDirection(final ArrayList<ServerStateRevision> list, final ChangeDirection direction) {
		ChangesetMerger.applyDirection(list, direction);
	}
}
