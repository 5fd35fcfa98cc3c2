package com.quarelia.standardviews;

/**
 * The first-run flag that the line drag tool reads (LineDragTool): unset (false), so that a drag follows the
 * formula of the line it started on.
 */
final class StartupState {

	private static boolean firstRun;

	private StartupState() {
	}

	static boolean getFirstRun() {
		return firstRun;
	}
}
