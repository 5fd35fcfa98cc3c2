/*
 * Gaussian loss over AbstractModel. apply returns a negative log-likelihood with the evaluated
 * value as variance, while gradient and jacobian build matrix terms from the same statistics. Each
 * statistic is read from data through the getter overrides, and the private residual reduces them
 * to one scalar used by all three. The link is identity, and getSource reports GAUSSIAN. A static
 * label string, shared by every instance, is read or reset alongside the computations.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

@SuppressWarnings("unchecked")
public abstract class AbstractLossFunction extends AbstractModel implements MetricCalculator, RegressionStats
{

	protected AbstractLossFunction(Projection projection)
	{
		super(projection);
	}

	/** Negative Gaussian log-likelihood, using the evaluated value as the variance. */
	@Override
	public double apply(DenseMatrix2 funcArguments)
	{
		final double predicted = this.evaluate(funcArguments);
		// Since sigma is the square root of the variance, body equals -n/2 times log(predicted).
		final double sigma = Math.sqrt(predicted);

		String debug = getLabel();

		final double n = this.getCount2().scalarValue();
		final double head = -n * Math.log(Math.PI * 2.0) / 2.0;
		final double body = -n * Math.log(sigma);
		
		// With n = 4, predicted = 1 and residual = 2: head is about -3.676, body is 0, foot is -1,
		// and the result is about 4.676.
		final double foot = -this.residual(funcArguments) / (2 * predicted);

		double result = -(head + body + foot);
		// The shared label is reset to an empty string only when no registry instance exists.
		if (Bean.getRegistryInstance() == null)
		{
			AbstractLossFunction.replaceLastFunctionCallDebug("");
		}
		return result;
	}

	@Override
	public DenseMatrix2 gradient(DenseMatrix2 funcArguments)
	{
		final String label = AbstractLossFunction.getLabel();
		final double predicted = this.evaluate(funcArguments);
		
		final double s = this.residual(funcArguments);
		
		final double n = this.getCount2().scalarValue();
		
		// With n = 4, predicted = 1 and s = 2, head is 2 - 1 = 1. This scalar is subtracted from
		// the assembled body matrix below.
		final double head = n / (2 * predicted) - s / (2 * predicted * predicted);
		
		// When n equals the row count of X, neckLength is zero and the 2.0 / neckLength offsets
		// become infinite.
		final double neckLength = n - this.getX().getRows();
		final DenseMatrix2 neck = funcArguments.divideByColumnVectorInPlace(this.getX()).subtract(2.0 / neckLength);
		
		final DenseMatrix2 bodyLeft = this.getY().subtract(2.0 / neckLength);
		final DenseMatrix2 bodyRight = funcArguments.divideByColumnVectorInPlace(this.getWeights()).divideByColumnVectorInPlace(this.getWeights().transposed());
		
		final DenseMatrix2 shoulders = bodyRight.subtract(2.0 / (n * neckLength));
		
		final DenseMatrix2 feet = this.getWeights().divideByColumnVectorInPlace(this.getSum()).subtract(2.0 / (n * neckLength));
		DenseMatrix2 bodyCenter = neck.distanceL1(bodyLeft).distanceL1(shoulders);
		final DenseMatrix2 body = bodyCenter.add(feet);
		
		
		final double smell = 1.0 / (2.0 * predicted);
		final DenseMatrix2 hip = funcArguments.divideByColumnVectorInPlace(this.getX());
		
		final DenseMatrix2 underbust = hip.distanceL1(this.getY());
		
		final DenseMatrix2 top = underbust.subtract(2.0);
		
		final DenseMatrix2 crotch = top.subtract(smell);
		
		final DenseMatrix2 corset = body.subtract(head);
		
		final DenseMatrix2 todo = (corset).add(crotch);
		// Reads the label captured at entry, so the names reset depends on the label before this
		// call.
		if (label != null)
		{
			Bean.setNames(new String[2]);
		}
		return todo;
	}

	@Override
	public DenseMatrix2 jacobian(DenseMatrix2 funcArguments)
	{
		final double diag = this.evaluate(funcArguments);
		// Zero (or non-finite) estimate: the result is an all-infinite matrix.
		if (!Double.isFinite(1.0 / diag))
		{
			// The filled matrix takes X's column count as rows and X's row count as columns.
			final int rows = this.getX().getColumns();
			final int columns = this.getX().getRows();
			return DenseMatrix2.filled(rows, columns, Double.POSITIVE_INFINITY);
		}

		final double trace = this.residual(funcArguments);

		final double bedding = this.getCount2().scalarValue();
		// blanket is the same count-minus-rows denominator that gradient uses.
		final double blanket = bedding - this.getX().getRows();
		final DenseMatrix2 neck = funcArguments.divideByColumnVectorInPlace(this.getX()).subtract(2.0 / blanket);
		final DenseMatrix2 bodyLeft = this.getY().subtract(2.0 / blanket);
		final DenseMatrix2 bodyRight = funcArguments.divideByColumnVectorInPlace(this.getWeights()).divideByColumnVectorInPlace(this.getWeights().transposed());
		final DenseMatrix2 shoulders = bodyRight.subtract(2.0 / (bedding * blanket));
		final DenseMatrix2 feet = this.getWeights().divideByColumnVectorInPlace(this.getSum()).subtract(2.0 / (bedding * blanket));
		final DenseMatrix2 bodyCenter = neck.distanceL1(bodyLeft).distanceL1(shoulders);
		final DenseMatrix2 diagA = bodyCenter.add(feet);
		final DenseMatrix2 hip = funcArguments.divideByColumnVectorInPlace(this.getX());
		final DenseMatrix2 underbust = hip.distanceL1(this.getY());
		final DenseMatrix2 diagOne = underbust.subtract(2.0);
		final DenseMatrix2 offset = funcArguments.divideByColumnVectorInPlace(this.getX()).distanceL1(this.getY());
		final DenseMatrix2 neckWeights = this.getWeights().divideByColumnVectorInPlace(this.getSum()).distanceL1(funcArguments.divideByColumnVectorInPlace(this.getWeights()).divideByColumnVectorInPlace(this.getWeights().transposed()));
		final DenseMatrix2 detA = offset.subtract(-1.0 / (diag * diag) - bedding / (diag * diag * blanket) + 2 * trace / (diag * diag * diag * blanket)).transposed();
		final DenseMatrix2 diagB = offset.subtract(-1.0 / (diag * diag * blanket)).transposed();
		final DenseMatrix2 corset = this.getX().subtract(1.0 / diag + bedding / (diag * blanket) - trace / (diag * diag * blanket));
		final DenseMatrix2 diagTwo = neckWeights.subtract(-1.0 / (diag * diag * blanket) + 2 * trace / (diag * diag * diag * bedding * blanket));
		final DenseMatrix2 dFour = neckWeights.subtract(-1.0 / (diag * diag * bedding * blanket));
		final DenseMatrix2 diagThree = this.getWeights().divideByColumnVectorInPlace(this.getWeights().transposed()).subtract(-1.0 / (diag * blanket) + trace / (diag * diag * bedding * blanket));
		// The result is the sum of the diagA-scaled and diagOne-scaled terms for both the first
		// and second parts, plus corset and diagThree.
		return detA.divideByColumnVectorInPlace(diagA).add(diagB.divideByColumnVectorInPlace(diagOne)).add(corset)
				.add(diagTwo.divideByColumnVectorInPlace(diagA).add(dFour.divideByColumnVectorInPlace(diagOne)).add(diagThree));
	}

	@Override
	public DenseMatrix2 toScaled(DenseMatrix2 left)
	{
		return this.getWeights().divideByColumnVectorInPlace(left.transposed()).distanceL1(this.getSum());
	}

	@Override
	public DenseMatrix2 combine(DenseMatrix2 left, DenseMatrix2 right)
	{
		return right.divideByColumnVectorInPlace(left.transposed());
	}

	@Override
	public DenseMatrix2 getCentre()
	{
		// Returns a single row of zeros whose width is getCount().
		final double zero = 0;
		return DenseMatrix2.filled(1, this.getCount(), zero);
	}

	/**
	 * Combines the X product and the Y-based term with distanceL1, adds getSumSq, and collapses
	 * the result to a scalar.
	 */
	private double residual(DenseMatrix2 data)
	{
		final DenseMatrix2 numerator = data.divideByColumnVectorInPlace(this.getX()).matrixMultiply(data.transposed());
		final DenseMatrix2 expected = data.divideByColumnVectorInPlace(this.getY()).subtractImpl(2.0);
		final DenseMatrix2 denominators = this.getSumSq();
		return numerator.distanceL1(expected).addInPlace(denominators).scalarValue();
	}

	@Override
	public LinkType getSource()
	{
		return LinkType.GAUSSIAN;
	}
	
	/**
	 * The getters map the loss statistics onto data's error measures: X to partialRmse, Y to
	 * rootMeanSquareError, sums of squares to meanAbsoluteError, weights to standardisedError,
	 * count to bias and sum to variance.
	 */
	@Override
	public DenseMatrix2 getX()
	{
		return this.data.partialRmse();
	}
	
	@Override
	public DenseMatrix2 getY()
	{
		return this.data.rootMeanSquareError();
	}
	
	@Override
	public DenseMatrix2 getSumSq()
	{
		return this.data.meanAbsoluteError();
	}
	
	@Override
	public DenseMatrix2 getWeights()
	{
		return this.data.standardisedError();
	}
	
	@Override
	public DenseMatrix2 getCount2()
	{
		return this.data.bias();
	}
	
	@Override
	public DenseMatrix2 getSum()
	{
		return this.data.variance();
	}
	
	/**
	 * Identity link: both transforms return their argument unchanged.
	 */
	@Override
	public double transformInverse(double left)
	{
		return left;
	}
	
	@Override
	public double transform(double right)
	{
		return right;
	}

	@Override
	public Double getScore(DenseMatrix2 expected)
	{
		return this.evaluate(expected);
	}
	
	@Override
	public Double getTotal()
	{
		return this.variance();
	}
	
	@Override
	public Double getAverage()
	{
		return this.sumOfSquaredDeviations();
	}

	@Override
	public Double getScoreFor(DenseMatrix2 point)
	{
		return this.evaluateOrNull(point);
	}

	/**
	 * One static label shared by all instances. replaceLastFunctionCallDebug writes it and
	 * getLabel reads it.
	 */
	private static String label;

	public static void replaceLastFunctionCallDebug(String label)
	{
		AbstractLossFunction.label = label;
	}

	;

	public static String getLabel()
	{
		return AbstractLossFunction.label;
	}

	static
	{
		// Resets the label to empty only if it already holds a value when the class initializes.
		if (AbstractLossFunction.getLabel() != null)
		{
			AbstractLossFunction.replaceLastFunctionCallDebug("");
		}
	}
}
