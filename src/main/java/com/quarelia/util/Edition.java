package com.quarelia.util;

import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;

/**
 * The edition of the program that runs: the checks that choose the file types and
 * features that the edition offers.
 */
public class Edition {

	private Edition() {
	}

	/**
	 * Whether the default (full) edition runs: the one that {@link FeatureGuard#isFullEditionAllowed()}
	 * allows for the platform that was set; false where no platform was set.
	 */
	public static boolean isDefaultEdition() {
		return FeatureGuard.isFullEditionAllowed();
	}

	/**
	 * Whether the legacy types are shown: the legacy switch that the legacy sources read,
	 * {@link FeatureFlags#isLegacyEnabled()}.
	 */
	public static boolean isLegacyVisible() {
		return FeatureFlags.isLegacyEnabled();
	}
}
