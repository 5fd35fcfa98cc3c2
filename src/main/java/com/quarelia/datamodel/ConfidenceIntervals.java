package com.quarelia.datamodel;

import com.quarelia.dm.NormalDistribution;

public class ConfidenceIntervals {

    /**
     * Creates a new distribution for confidence interval estimation. Returns:
     * <ul>
     * <li>for a linear model, a chi-squared distribution if there are more
     * observations than parameters, otherwise null;
     * <li>for any other model type, a standard normal distribution.
     * </ul>
     */
    public static AbstractDistribution<Double> createModel(ResultProvider2 x, long n, int p) {
        if (x.getType() == ModelType.LINEAR) {
            if (n - p > 0) {
                return new ChiSquaredDistribution(n - p);
            }
            return null;
        }
        return NormalDistribution.standardNormal();
    }

    /**
     * Returns the two-sided quantile for the specified probability.
     */
    public static double twoSidedQuantile(AbstractDistribution<Double> sampleDistribution, double probability) {
        double q = (1 - probability) / 2;
        double quantile = sampleDistribution.quantile(1 - q).doubleValue();
        return quantile;
    }
}
