package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.util.TaskNode;

/** Reads the feature flags for the background task that loads them (FlagLoadTask) and keeps the answer a while. */
final class FlagHelper {

	private static boolean lastAnswer;
	private static long lastRead = -1;

	private FlagHelper() {
	}

	/**
	 * Whether the optional features are on (FeatureFlags). Disabled, the answer is no. The answer read last is given
	 * again while it is younger than the timeout (ms), unless forced, which reads the flags again.
	 */
	static synchronized boolean check(final boolean enabled, final long timeout, final TaskNode node, final boolean force) {
		if (!enabled) {
			return false;
		}
		final long now = System.currentTimeMillis();
		if (force || lastRead < 0 || now - lastRead > timeout) {
			lastAnswer = FeatureFlags.isEnabled();
			lastRead = now;
		}
		return lastAnswer;
	}
}
