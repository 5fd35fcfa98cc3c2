package com.quarelia.dm;

/**
 * Whether the seasonality of a forecast block's series is additive or multiplicative, or detected from the series
 * ({@link ForecastOptions#userForceMultiplicative}).
 */
public enum SeasonalityMode {
	AUTO,
	ADDITIVE,
	MULTIPLICATIVE
}
