package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The kind of regression model that the regression block fits (see {@link RegressionTypes} for
 * their names): linear, logistic, count (Poisson) or multivariate adaptive spline (MARS).
 */
public enum RegressionType {
	LINEAR,
	LOGISTIC,
	POISSON,
	MARS;

	private static Bean[] sharedBeans;

	/** The shared beans that {@link RegressionOptions} reads and sets. */
	public static Bean[] sharedBeans() {
		return sharedBeans;
	}

	public static void setSharedBeans(Bean[] beans) {
		sharedBeans = beans;
	}
}
