package com.quarelia.dm;

/**
 * The length of one season of the series that a forecast block predicts ({@link ForecastOptions#seasonalLength}).
 */
public enum SeasonLength {
	YEAR
}
