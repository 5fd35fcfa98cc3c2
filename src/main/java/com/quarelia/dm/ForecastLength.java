package com.quarelia.dm;

/**
 * How far ahead a forecast block predicts ({@link ForecastOptions#forecastLength}): a year, up to a given date
 * ({@link ForecastOptions#predictToDate}), or a given number of records ({@link ForecastOptions#predictionLength}).
 */
public enum ForecastLength {
	ANNUAL,
	SPECIFY,
	OTHER
}
