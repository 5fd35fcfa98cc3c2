package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The kind of regression that the regression block fits (see {@link RegressionTypes} for their
 * names): linear, logistic, count (Poisson) or multivariate adaptive spline (MARS), and
 * REGRESSION, the options' default, that fits the models chosen in their modelsToUse.
 */
public enum RegressionType {
	LINEAR,
	LOGISTIC,
	POISSON,
	MARS,
	REGRESSION;

	private static Bean[] sharedBeans;

	/** The shared beans that {@link RegressionOptions} reads and sets. */
	public static Bean[] sharedBeans() {
		return sharedBeans;
	}

	public static void setSharedBeans(Bean[] beans) {
		sharedBeans = beans;
	}
}
