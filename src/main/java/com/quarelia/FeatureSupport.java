package com.quarelia;

import com.quarelia.util.FeatureState;

/**
 * Which features this installation supports, read from their feature states ({@link SettingsRegistry}); a feature
 * whose state is not there is not supported.
 */
public final class FeatureSupport {

	/** The feature state of Data Q&A: the same name as the client's flag ({@link ClientFeatureFlags#dataQnaAi}). */
	private static final String DATA_QNA = "dataQnaAi";

	private FeatureSupport() {
	}

	/** Whether Data Q&A is on in this installation. */
	public static boolean isDataQnaSupported() {
		final FeatureState state = SettingsRegistry.getByName(DATA_QNA);
		return state != null && state.isEnabled();
	}
}
