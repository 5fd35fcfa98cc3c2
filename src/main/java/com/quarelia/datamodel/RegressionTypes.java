/*
 * Holds the display names of four regression kinds as public string constants; the class has no
 * other members.
 */
package com.quarelia.datamodel;

public class RegressionTypes {

    public static final String LINEAR_REGRESSION = "Linear Regression";
    public static final String LOGISTIC_REGRESSION = "Logistic Regression";
    public static final String COUNT_REGRESSION = "Count Regression";
    public static final String MULTIVARIATE_ADAPTIVE_SPLINE_REGRESSION = "Multivariate Adaptive Spline Regression";
}
