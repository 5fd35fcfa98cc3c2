package com.quarelia.dm;

import com.quarelia.bean.Bean;

/**
 * Holds the options shared by the field option beans of a session; none are shared until
 * they are set.
 */
public final class AccessChecker {

	private static Bean[] sharedOptions;

	private AccessChecker() {
	}

	public static Bean[] getSharedOptions() {
		return sharedOptions;
	}

	public static void setSharedOptions(Bean[] options) {
		sharedOptions = options;
	}
}
