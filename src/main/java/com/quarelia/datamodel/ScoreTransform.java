package com.quarelia.datamodel;

/**
 * A fitted model whose scores are the residuals of its regression statistics ({@link OptionModel}): the data scaled
 * by the model's volatility, the jacobian of its score, how its offset and slope combine, and the kind of transform
 * it applies to its values. Its scores are read from its {@link RegressionStats}.
 */
public interface ScoreTransform extends RegressionStats {

	/** The data divided by the model's partial errors and shifted and scaled by its residual mean square. */
	DenseMatrix2 scaleByVolatility(DenseMatrix2 dataset);

	/** The jacobian of the model's score at the data. */
	DenseMatrix2 jacobian(DenseMatrix2 dataset);

	/** The slope divided column by column by the offset. */
	DenseMatrix2 combine(DenseMatrix2 offset, DenseMatrix2 slope);

	/** The kind of transform the model applies to its values. */
	TransformKind getTransformKind();

	/** The residual mean square of the model at the coefficients. */
	default double computeScore(DenseMatrix2 coefficients) {
		return evaluate(coefficients);
	}

	/** The residual sum of squares of the model at the coefficients. */
	default Double computeScoreFor(DenseMatrix2 coefficients) {
		return evaluateOrNull(coefficients);
	}

	/** The sum of the squared deviations of the data the model has taken. */
	default Double computeTotal() {
		return sumOfSquaredDeviations();
	}

	/** The variance of the data the model has taken. */
	default Double computeAverage() {
		return variance();
	}
}
