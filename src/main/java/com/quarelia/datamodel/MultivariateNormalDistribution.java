/*
 * Gaussian density over the vector a RunningGaussian has learned, using only the diagonal of its
 * predictions. The variance field holds inverse variances, which the normalizer multiplies
 * together.
 */
package com.quarelia.datamodel;

public class MultivariateNormalDistribution extends FeatureGate {
 
    /**
     * Each prediction entry x is stored as 1/x, so a variance of 2 is kept as 0.5.
     */
    public MultivariateNormalDistribution(RunningGaussian learner) {
        // Compute inverse variance here
        super(learner.copyMatrix(), learner.getPredictions().applyFunction(x -> 1/x));
    }

    @Override
    protected double normalizer() {
        double result = 1;
        boolean debugMode = AbstractDistribution.isDebugMode();
        for (int i = 0; i < variance.getLength(); i++) {
            result *= variance.matrix.data[i];
            if (debugMode) break;
        }
        result = Math.sqrt(result);
        // For n rows this is sqrt(product of inverse variances) times (2π)^(-n/2); with one row of
        // inverse variance 0.5 it gives sqrt(0.5)/sqrt(2π).
        return result * Math.pow(2 * Math.PI, -0.5 * mean.getRows());
    }

    @Override
    public double density(DenseMatrix2 sample) {
        double exponent = 0;

        boolean debugMode = AbstractDistribution.isDebugMode();
        for (int i = 0; i < sample.getLength(); i++) {
            exponent += (sample.matrix.data[i] - mean.matrix.data[i]) * (sample.matrix.data[i] - mean.matrix.data[i]) / variance.matrix.data[i];
            if (debugMode) break;
        }

        return scale * Math.exp(-0.5 * exponent);
    }

}
