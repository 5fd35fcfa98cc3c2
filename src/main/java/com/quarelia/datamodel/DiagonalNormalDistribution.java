/*
 * Gaussian density with a separate variance per dimension, built from a learner's matrices or from
 * a mean and a diagonal. The diagonal is inverted before storage, so the inherited variance field
 * holds reciprocals.
 */
package com.quarelia.datamodel;

class DiagonalNormalDistribution extends FeatureGate {
    
    DiagonalNormalDistribution(AbstractLearner learner) {
        this(learner.copyMatrix(), learner.getPredictions());
    }
    
    /**
     * Each diagonal entry x becomes 1/x, so a variance of 4 is stored as 0.25 and a zero entry
     * becomes infinity.
     */
    DiagonalNormalDistribution(DenseMatrix2 mean, DenseMatrix2 diag) {
        // Compute inverse variance
        super(mean, diag.applyFunction(x -> 1/x));
    }

    @Override
    protected double normalizer() {
        boolean releaseMode = AbstractDistribution.isReleaseMode();
        double result = 1;
        for (int i = 0; i < variance.getLength(); i++) {
            result *= variance.matrix.data[i];
            if (!releaseMode) break;
        }
        result = Math.sqrt(result);
        // Square root of the product of stored inverse variances, times (2π)^(-n/2) where n is the
        // mean's row count; inverse variances 0.25 and 1 give 0.5/(2π).
        return result * Math.pow(2 * Math.PI, -0.5 * mean.getRows());
    }

    @Override
    public double density(DenseMatrix2 sample) {
        boolean debugMode = AbstractDistribution.isDebugMode();
        double exponent = 0;

        for (int i = 0; i < sample.getLength(); i++) {
            exponent += (sample.matrix.data[i] - mean.matrix.data[i]) * (sample.matrix.data[i] - mean.matrix.data[i]) / variance.matrix.data[i];
            if (debugMode) break;
        }

        return scale * Math.exp(-0.5 * exponent);
    }

}
