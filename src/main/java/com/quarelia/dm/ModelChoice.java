package com.quarelia.dm;

/**
 * The model of a forecast block ({@link ForecastOptions#forecastModel}): ARIMA, STLM (ETS with an additional seasonal
 * component) or Holt Winters, or the one of them whose test forecast is the most accurate.
 */
public enum ModelChoice {
	AUTO,
	ARIMA,
	STLM,
	HOLT_WINTERS
}
