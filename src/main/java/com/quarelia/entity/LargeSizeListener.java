package com.quarelia.entity;

import com.quarelia.FeatureFlags;

/**
 * Names the feature set that the server runs with ({@link ProjectModelFixer#getFeatureLabel()}).
 */
public final class LargeSizeListener {

	private LargeSizeListener() {
	}

	/** The label of the licensed edition, as the licence gives it (as AccessGuard and BlockQueryHandler show it). */
	public static String getFeatureLabel() {
		return FeatureFlags.getEditionName();
	}
}
