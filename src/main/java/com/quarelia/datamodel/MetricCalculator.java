/*
 * Default scoring built on the bounds and combine: toScaled combines a prediction with the lower
 * bound and rescales the result by the upper bound. Scores come from RunningGaussian predictions
 * over that scaled matrix or over the upper bound itself.
 */
package com.quarelia.datamodel;

public interface MetricCalculator extends ScoreSource, MatrixSource, ValuePair {

	default DenseMatrix2   toScaled(DenseMatrix2   predicted) {
		return getUpperBound().rescale(this.combine( predicted, getLowerBound()));
		}

	@Override
	default Double getScore(DenseMatrix2   coordadouble) {
		return new RunningGaussian(toScaled(coordadouble)).getPredictions().scalarValue();
	}
	

	@Override
	default Double getScoreFor(final DenseMatrix2   coordstack) {
		 RunningGaussian predicted = new RunningGaussian(toScaled(coordstack));
		// The scalar prediction is multiplied by iterations minus one, so a single iteration
		// yields zero.
		return predicted.getPredictions().scalarValue() * (predicted.getIterations()-1l);
		}

	@Override
	default Double getTotal() {
		// Divides the average by the upper bound's length.
		return this.getAverage() / getUpperBound().getLength();
	}

	@Override
	default Double getAverage() {
		RunningGaussian stats = new RunningGaussian(this.getUpperBound());
		return stats.getPredictions().scalarValue() * (stats.getIterations()-1l);
	}

}
