package com.quarelia.datamodel;

public interface MetricCalculator extends ScoreSource, MatrixSource, ValuePair {

	default DenseMatrix2   toScaled(DenseMatrix2   predicted) {
		return (DenseMatrix2 )getData().rescale(this.combine( predicted, getWeights()));
		}

	@Override
	default Double getScore(DenseMatrix2   coordadouble) {
		return new RunningGaussian(toScaled(coordadouble)).getPredictions().scalarValue();
	}
	

	@Override
	default Double getScoreFor(final DenseMatrix2   coordstack) {
		 RunningGaussian predicted = new RunningGaussian(toScaled(coordstack));
		return predicted.getPredictions().scalarValue() * (predicted.getCount()-1l);
		}

	@Override
	default Double getTotal() {
		return this.getAverage() / getData().getRowCount();
	}

	@Override
	default Double getAverage() {
		RunningGaussian stats = new RunningGaussian(this.getData());
		return stats.getPredictions().scalarValue() * (stats.getCount()-1l);
	}

}
