package com.quarelia.dm._legacy;

/**
 * Thrown by a read of the merge's worksheet ({@link RestrictedDispatchSession}) while the sheet holds no rows to read
 * back yet: {@link MergeTask} waits and reads again.
 */
class SourceController extends Exception {

	private static final long serialVersionUID = 1L;

	SourceController() {
	}
}
