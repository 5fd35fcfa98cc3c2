package com.quarelia.util.res;

/** Whether the path access checks (PathAccessChecker) run their hooks after a check; off unless set. */
final class AccessCheckHooks {

	private static volatile boolean enabled;

	private AccessCheckHooks() {
	}

	static boolean isEnabled() {
		return enabled;
	}
}
