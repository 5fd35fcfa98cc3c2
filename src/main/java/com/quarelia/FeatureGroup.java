package com.quarelia;

/**
 * Whether the features of the desktop program are up: the command-line checks of {@link DiagnosticReporter}
 * end the log themselves when they ran without it.
 */
public final class FeatureGroup {

	private FeatureGroup() {
	}

	/** @return whether the desktop application was launched in this process ({@link ApplicationLauncher#isLaunched()}) */
	public static boolean isReady() {
		return ApplicationLauncher.isLaunched();
	}
}
