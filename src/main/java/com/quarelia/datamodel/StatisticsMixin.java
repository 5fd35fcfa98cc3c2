/*
 * Default methods that turn ScoreSource scores into R-squared-style coefficients, plus static
 * helpers that adjust them for degrees of freedom. Every result is null when an input score is
 * missing or the arithmetic is not finite.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.stream.IntStream;

public interface StatisticsMixin extends ScoreSource {

	default Double coefficientOfPartialDetermination(DenseMatrix2 comparisonMatrix) {
		final Double scoreValue = this.getScoreFor(comparisonMatrix);
		final Double averageValue = this.getAverage();
		if (scoreValue==null || averageValue==null) {
			return null;
		}
		// Score 2 and average 8 give 0.75. An average of 0 gives an infinite or NaN value, which
		// becomes null.
		final Double c = 1d - scoreValue / averageValue;
		return Double.isFinite(c) ? c : null;
	}

	default Double[] coefficientsOfPartialDetermination(DenseMatrix2 comparisonMatrix, DenseMatrix2[] predictedMatrices) {
		final Double scoreValue = this.getScoreFor(comparisonMatrix);
		// The result has one entry per predicted matrix, in the same order. A null matrix gives a
		// null entry.
		return IntStream.range(0, predictedMatrices.length).boxed().map(i -> {
			if (predictedMatrices[i] == null) {
				return null;
			} else {
				final Double vi = this.getScoreFor(predictedMatrices[i]);
				if (vi==null || scoreValue==null) {
					return null;
				} else {
					// vi 10 and score 4 give 0.6. vi 0 gives a non-finite value, which becomes
					// null.
					final double c = (vi - scoreValue) / vi;
					return Double.isFinite(c) ? c : null;
				}
			}
		}).toArray(Double[]::new);
	}

	default Double adjustedCoefficient(DenseMatrix2 comparisonMatrix, int degreesOfFreedom, long samples) {
		return adjustCoefficientValue(coefficientOfPartialDetermination(comparisonMatrix), degreesOfFreedom, samples);
	}

	default Double[] adjustedCoefficients(DenseMatrix2 comparisonMatrix, DenseMatrix2[] predictedMatrices, int degreesOfFreedom, long samples) {
		return adjustCoefficients(coefficientsOfPartialDetermination(comparisonMatrix, predictedMatrices), degreesOfFreedom, samples);
	}

	static Double adjustCoefficient(Double coefficient, int degreesOfFreedom, long samples) {
		if (coefficient == null) {
			return null;
		} else {
			// Coefficient 0.75 with 11 samples and 2 degrees of freedom gives 1 - 0.25*10/8 =
			// 0.6875. When samples equals degreesOfFreedom + 1 the divisor is 0, so the result is
			// null.
			final Double c = 1d - (1d - coefficient) * (samples - 1) / (samples - degreesOfFreedom - 1);
			return Double.isFinite(c) ? c : null;
		}
	}

	static Double adjustCoefficientValue(Double coefficient, int degreesOfFreedom, long samples) {
		return adjustCoefficient(coefficient, degreesOfFreedom, samples);
	}

	static Double[] adjustCoefficients(Double[] coefficients, int degreesOfFreedom, long samples) {
		// Each entry is adjusted independently, and null entries stay null.
		return Arrays.stream(coefficients).map(c -> adjustCoefficient(c, degreesOfFreedom, samples)).toArray(Double[]::new);
	}

}
