package com.quarelia.datamodel;

/**
 * A model family that the regression block fits when its type is {@link RegressionType#REGRESSION}
 * (RegressionOptions.modelsToUse): linear, Poisson (count) or logistic.
 */
public enum RegressionModel implements TaskMarker {
	LINEAR,
	POISSON,
	LOGISTIC
}
