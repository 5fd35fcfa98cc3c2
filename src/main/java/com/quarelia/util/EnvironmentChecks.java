package com.quarelia.util;

import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;

/**
 * Checks of the environment that the program is installed in.
 */
public final class EnvironmentChecks {

	private EnvironmentChecks() {
	}

	/**
	 * Whether this installation can't update itself: its code has no install folder on this machine, or the
	 * program can't write to that folder.
	 */
	public static boolean isUpdateUnavailable() {
		final Resource dir = Files2.getInstallDir();
		return dir == null || !dir.isWritable();
	}
}
