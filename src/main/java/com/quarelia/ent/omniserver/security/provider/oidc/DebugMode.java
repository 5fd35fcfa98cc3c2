package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.ent.omniserver.OmniWebApp;

/**
 * Whether a sign-in request is handled in debug mode: as the server's web app runs, when the request comes.
 */
final class DebugMode {

	private final boolean enabled;

	private DebugMode(boolean enabled) {
		this.enabled = enabled;
	}

	/** The debug mode of the server's web app now. */
	static DebugMode current() {
		return new DebugMode(OmniWebApp.isDebugMode());
	}

	boolean enabled() {
		return enabled;
	}
}
