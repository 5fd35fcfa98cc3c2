/*
 * Logistic-link model over a Projection whose primary matrix holds the targets and whose secondary
 * matrix holds the features. Loss, gradient and jacobian each first turn the features and the
 * model into scores, then apply the sigmoid (transform) or its derivative. toScaled and combine
 * share predict to turn coefficients into sigmoid outputs.
 */
package com.quarelia.datamodel;

public abstract class AbstractLogisticModel extends AbstractModel
{	protected AbstractLogisticModel(Projection data)
	{	super(data);
	}

	@Override
	public double apply(DenseMatrix2 model)
	{	return computeLoss(model);
	}
	
	/**
	 * Computes the sum of log(1 + e^score) over all scores minus the summed target scores, which
	 * is the form of the logistic negative log-likelihood; a score of 0 adds ln 2, about 0.693.
	 */
	private double computeLoss(DenseMatrix2 model)
	{	DenseMatrix2 targets = data.getPrimaryMatrix();
		DenseMatrix2 predictions = data.getSecondaryMatrix().divideByColumnVectorInPlace(model.transpose());
		DenseMatrix2 targetScores = targets.transpose().divideByColumnVectorInPlace(predictions);
        return predictions.applyFunctionInPlace(score -> Math.log(1d + Math.exp(score))).sum2() - targetScores.sum2();
	}

	/**
	 * Sigmoid slope s(1 - s): at score 0, s is 0.5 and the result is 0.25, its peak.
	 */
	private double sigmoidDerivative(double score)
	{	double value = transform(score);
		return value * (1d - value);
	}

	@Override
	public DenseMatrix2 gradient(DenseMatrix2 model)
	{	DenseMatrix2 features = data.getSecondaryMatrix();
		DenseMatrix2 predictions = features.divideByColumnVectorInPlace(model.transpose()).applyFunctionInPlace(score -> transform(score));
		return features.transpose().divideByColumnVectorInPlace(data.getPrimaryMatrix().distanceL1(predictions)).scale(-1).transpose();
	}

	@Override
	public DenseMatrix2 jacobian(DenseMatrix2 model)
	{	DenseMatrix2 features = data.getSecondaryMatrix();
		DenseMatrix2 predictionDerivatives = features.divideByColumnVectorInPlace(model.transpose()).applyFunctionInPlace(p -> sigmoidDerivative(p));
		predictionDerivatives.applyFunction(p -> sigmoidDerivative(p));
		DenseMatrix2 diagonalDerivativesMatrix = DenseMatrix2.diagonalOf(predictionDerivatives);
		return features.transpose().divideByColumnVectorInPlace(diagonalDerivativesMatrix).divideByColumnVectorInPlace(features);
	}

	private DenseMatrix2 predict(DenseMatrix2 Rm, DenseMatrix2 bs)
	{	return bs.divideByColumnVectorInPlace(Rm.transpose()).applyFunctionInPlace(score -> transform(score));
	}
	
	@Override
	public DenseMatrix2 toScaled(DenseMatrix2 coefs)
	{	DenseMatrix2 predictions = predict(coefs, data.getSecondaryMatrix());
		return data.getPrimaryMatrix().distanceL1(predictions);
	}
	
	@Override
	public DenseMatrix2 combine(DenseMatrix2 ns, DenseMatrix2 bs)
	{	return predict(ns, bs);
	}
	
	@Override
	public LinkType getSource()
	{   return LinkType.LOGISTIC;
	}
	
	/**
	 * Logit, the inverse of transform: 0.5 maps to 0. The result is finite only for 0 < v < 1; v =
	 * 0 gives negative infinity and v = 1 positive infinity.
	 */
	@Override
	public double transformInverse(double v)
	{   return -Math.log((1d / v) - 1d);
	}
	
	/**
	 * Logistic sigmoid into the unit interval: 0 gives 0.5 and 2 gives about 0.881.
	 */
	@Override
	public double transform(double v)
	{   return 1d / (1d + Math.exp(-v));
	}
}
