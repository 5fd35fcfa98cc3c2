package com.quarelia;

/**
 * The platform that the program runs as, set once at start through
 * {@link FeatureGuard#setPlatform(BaseSettings)}.
 */
public enum BaseSettings {
	CLASSIC_DESKTOP,
	SERVER_OR_X
}
