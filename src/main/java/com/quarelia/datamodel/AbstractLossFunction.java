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
		final double sigma = Math.sqrt(predicted);

		String debug = getLabel();

		final double n = this.getCount2().scalarValue();
		final double head = -n * Math.log(Math.PI * 2.0) / 2.0;
		final double body = -n * Math.log(sigma);
		
		final double foot = -this.residual(funcArguments) / (2 * predicted);

		double result = -(head + body + foot);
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
		
		final double head = n / (2 * predicted) - s / (2 * predicted * predicted);
		
		final double neckLength = n - this.getX().getRows();
		final DenseMatrix2 neck = ((DenseMatrix2) ((DenseMatrix2) funcArguments.divideByColumnVectorInPlace(this.getX())).subtract(2.0 / neckLength));
		
		final DenseMatrix2 bodyLeft = (DenseMatrix2) this.getY().subtract(2.0 / neckLength);
		final DenseMatrix2 bodyRight = (DenseMatrix2) ((DenseMatrix2) funcArguments.divideByColumnVectorInPlace(this.getWeights())).divideByColumnVectorInPlace((DenseMatrix2) this.getWeights().transposed());
		
		final DenseMatrix2 shoulders = (DenseMatrix2) bodyRight.subtract(2.0 / (n * neckLength));
		
		final DenseMatrix2 feet = (DenseMatrix2) ((DenseMatrix2) this.getWeights().divideByColumnVectorInPlace(this.getSum())).subtract(2.0 / (n * neckLength));
		DenseMatrix2 bodyCenter = (DenseMatrix2) ((DenseMatrix2) neck.distanceL1(bodyLeft)).distanceL1(shoulders);
		final DenseMatrix2 body = (DenseMatrix2) bodyCenter.add(feet);
		
		
		final double smell = 1.0 / (2.0 * predicted);
		final DenseMatrix2 hip = (DenseMatrix2) funcArguments.divideByColumnVectorInPlace(this.getX());
		
		final DenseMatrix2 underbust = (DenseMatrix2) hip.distanceL1(this.getY());
		
		final DenseMatrix2 top = (DenseMatrix2) underbust.subtract(2.0);
		
		final DenseMatrix2 crotch = (DenseMatrix2) top.subtract(smell);
		
		final DenseMatrix2 corset = (DenseMatrix2) body.subtract(head);
		
		final DenseMatrix2 todo = (DenseMatrix2) (corset).add(crotch);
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
			final int rows = this.getX().getColumns();
			final int columns = this.getX().getRows();
			return DenseMatrix2.filled(rows, columns, Double.POSITIVE_INFINITY);
		}

		final double trace = this.residual(funcArguments);

		final double bedding = this.getCount2().scalarValue();
		final double blanket = bedding - this.getX().getRows();
		final DenseMatrix2 neck = ((DenseMatrix2) ((DenseMatrix2) funcArguments.divideByColumnVectorInPlace(this.getX())).subtract(2.0 / blanket));
		final DenseMatrix2 bodyLeft = (DenseMatrix2) this.getY().subtract(2.0 / blanket);
		final DenseMatrix2 bodyRight = (DenseMatrix2) ((DenseMatrix2) funcArguments.divideByColumnVectorInPlace(this.getWeights())).divideByColumnVectorInPlace((DenseMatrix2) this.getWeights().transposed());
		final DenseMatrix2 shoulders = (DenseMatrix2) bodyRight.subtract(2.0 / (bedding * blanket));
		final DenseMatrix2 feet = (DenseMatrix2) ((DenseMatrix2) this.getWeights().divideByColumnVectorInPlace(this.getSum())).subtract(2.0 / (bedding * blanket));
		final DenseMatrix2 bodyCenter = (DenseMatrix2) ((DenseMatrix2) neck.distanceL1(bodyLeft)).distanceL1(shoulders);
		final DenseMatrix2 diagA = (DenseMatrix2) bodyCenter.add(feet);
		final DenseMatrix2 hip = (DenseMatrix2) funcArguments.divideByColumnVectorInPlace(this.getX());
		final DenseMatrix2 underbust = (DenseMatrix2) hip.distanceL1(this.getY());
		final DenseMatrix2 diagOne = (DenseMatrix2) underbust.subtract(2.0);
		final DenseMatrix2 offset = (DenseMatrix2) ((DenseMatrix2) funcArguments.divideByColumnVectorInPlace(this.getX())).distanceL1(this.getY());
		final DenseMatrix2 neckWeights = (DenseMatrix2) ((DenseMatrix2) this.getWeights().divideByColumnVectorInPlace(this.getSum())).distanceL1((DenseMatrix2) ((DenseMatrix2) funcArguments.divideByColumnVectorInPlace(this.getWeights())).divideByColumnVectorInPlace((DenseMatrix2) this.getWeights().transposed()));
		final DenseMatrix2 detA = (DenseMatrix2) ((DenseMatrix2) offset.subtract(-1.0 / (diag * diag) - bedding / (diag * diag * blanket) + 2 * trace / (diag * diag * diag * blanket))).transposed();
		final DenseMatrix2 diagB = (DenseMatrix2) ((DenseMatrix2) offset.subtract(-1.0 / (diag * diag * blanket))).transposed();
		final DenseMatrix2 corset = (DenseMatrix2) (this.getX().subtract(1.0 / diag + bedding / (diag * blanket) - trace / (diag * diag * blanket)));
		final DenseMatrix2 diagTwo = (DenseMatrix2) neckWeights.subtract(-1.0 / (diag * diag * blanket) + 2 * trace / (diag * diag * diag * bedding * blanket));
		final DenseMatrix2 dFour = (DenseMatrix2) neckWeights.subtract(-1.0 / (diag * diag * bedding * blanket));
		final DenseMatrix2 diagThree = (DenseMatrix2) ((DenseMatrix2) this.getWeights().divideByColumnVectorInPlace((DenseMatrix2) this.getWeights().transposed())).subtract(-1.0 / (diag * blanket) + trace / (diag * diag * bedding * blanket));
		return (DenseMatrix2) ((DenseMatrix2) ((DenseMatrix2) ((DenseMatrix2) detA.divideByColumnVectorInPlace(diagA)).add((DenseMatrix2) diagB.divideByColumnVectorInPlace(diagOne))).add(corset))
				.add((DenseMatrix2) ((DenseMatrix2) ((DenseMatrix2) diagTwo.divideByColumnVectorInPlace(diagA)).add((DenseMatrix2) dFour.divideByColumnVectorInPlace(diagOne))).add(diagThree));
	}

	@Override
	public DenseMatrix2 toScaled(DenseMatrix2 left)
	{
		return this.getWeights().divideByColumnVectorInPlace((DenseMatrix2) left.transposed()).distanceL1((DenseMatrix2) this.getSum());
	}

	@Override
	public DenseMatrix2 combine(DenseMatrix2 left, DenseMatrix2 right)
	{
		return (DenseMatrix2) right.divideByColumnVectorInPlace((DenseMatrix2) left.transposed());
	}

	@Override
	public DenseMatrix2 getCentre()
	{
		final double zero = 0;
		return DenseMatrix2.filled(1, this.getCount(), zero);
	}

	private double residual(DenseMatrix2 data)
	{
		final DenseMatrix2 numerator = (DenseMatrix2) ((DenseMatrix2) data.divideByColumnVectorInPlace(this.getX())).matrixMultiply((DenseMatrix2) data.transposed());
		final DenseMatrix2 expected = (DenseMatrix2) ((DenseMatrix2) data.divideByColumnVectorInPlace(this.getY())).subtractImpl(2.0);
		final DenseMatrix2 denominators = this.getSumSq();
		return ((DenseMatrix2) numerator.distanceL1(expected)).addInPlace(denominators).scalarValue();
	}

	@Override
	public LinkType getSource()
	{
		return LinkType.GAUSSIAN;
	}
	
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
		if (AbstractLossFunction.getLabel() != null)
		{
			AbstractLossFunction.replaceLastFunctionCallDebug("");
		}
	}
}
