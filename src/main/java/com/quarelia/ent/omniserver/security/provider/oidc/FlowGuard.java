package com.quarelia.ent.omniserver.security.provider.oidc;

/**
 * The flow marker of the sign-in resolution ({@link LoginResolver}): unset (null) until the first redirect to a
 * provider sets it.
 */
final class FlowGuard {

	private static int[] state;

	private FlowGuard() {
	}

	static int[] get() {
		return state;
	}

	static void set(int[] value) {
		state = value;
	}
}
