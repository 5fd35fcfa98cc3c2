package com.quarelia.pub.runtime;

import com.quarelia.util.AppResources;

/**
 * The program as it runs: the name under which it shows itself to its users, as in its proxy sign-in message.
 */
public final class Environment {

	private Environment() {
	}

	/** The name of the application, as its resources give it. */
	public static String getDisplayName() {
		return AppResources.getAppName();
	}
}
