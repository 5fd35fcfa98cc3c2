package com.quarelia.util;

/**
 * The mode that the program runs in: a development build, a test run, with a display.
 */
public final class RuntimeMode {

	private RuntimeMode() {
	}

	/** Whether this is a development build (see {@link BuildInfo#isDevMode()}). */
	public static boolean isDevMode() {
		return BuildInfo.isDevMode();
	}

	/** Whether the program runs under the tests (see {@link Platform#isTestMode()}). */
	public static boolean isTestMode() {
		return Platform.isTestMode();
	}

	/** Whether the program runs on its own, not inside a hosted platform (see {@link com.quarelia.FeatureFlags#isHosted()}). */
	public static boolean isStandalone() {
		return !com.quarelia.FeatureFlags.isHosted();
	}

	/** Whether the program runs with a display (see {@link Environment#isDesktop()}). */
	public static boolean isDesktop() {
		return Environment.isDesktop();
	}
}
