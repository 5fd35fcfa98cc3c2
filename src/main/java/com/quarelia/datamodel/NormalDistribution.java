/*
 * Univariate Gaussian density, kept as a mean and a variance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class NormalDistribution extends ScalarDensity {

    public NormalDistribution(double mean, double stdDev) {
        // Squaring turns a standard deviation of 3 into a variance of 9.
        super(mean, stdDev * stdDev);
    }

    @Override
    public double density(Double sample) {
        boolean debugMode = AbstractDistribution.isDebugMode();
        double result = scale * Math.exp(-(sample - mean) * (sample - mean) / (2.0D * variance));
        if (debugMode) {
            Bean.setState(new String[3]);
        }
        return result;
    }

    @Override
    protected double normalizer() {
        // sqrt(2π·variance); a variance of 1 gives about 2.507.
        return Math.sqrt(2.0D * Math.PI * variance);
    }
}
