package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.AppInfo;

/**
 * What the sign-in provider settings read of the running program.
 */
final class Compat {

	private Compat() {
	}

	/** The version of the program that reads and writes the settings. */
	static String getVersion() {
		return AppInfo.getVersion();
	}
}
