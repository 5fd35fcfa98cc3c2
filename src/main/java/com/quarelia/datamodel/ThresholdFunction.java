/*
 * Builds a numerator from the lower bound and the parameters, and a denominator from the lower
 * bound divided by the parameter-scaled upper bound. It hands both to the inherited solver, either
 * whole through solveLogged or for a single column through solveCached. Row ids separately map to
 * a significance level.
 */
package com.quarelia.datamodel;

public class ThresholdFunction extends AbstractFunctionTask<ValuePair> {

	protected final static int LOW_THRESHOLD = 1000;
	protected final static int HIGH_THRESHOLD = 10000;
	protected DenseMatrix2 parameters;

	public ThresholdFunction(ValuePair source, DenseMatrix2 parameters) {
		this(source, parameters, new EpsilonRegulariser());
	}

	public ThresholdFunction(ValuePair source, DenseMatrix2 parameters, final ValueSink sink) {
		super(source, sink);
		this.parameters = parameters;
		this.function = source;
	}

	public void setParameters(DenseMatrix2 w) {
		this.parameters = w;
	}

	public DenseMatrix2 getParameters() {
		return parameters;
	}

	@Override
	public DenseMatrix2 createResult() {
		return this.solver.solveLogged(computeNumerator(), computeDenominator(), sink, log);
	}

	/**
	 * Computes the numerator from the lower bound and the parameters.
	 */
	private DenseMatrix2 computeNumerator() {
		DenseMatrix2 lower = function.getLowerBound();
		return lower.transposed().multiplyColumnVector(parameters.transposed()).matrixMultiply(lower);
	}

	/**
	 * Computes the denominator from the lower and upper bounds and the parameters.
	 */
	private DenseMatrix2 computeDenominator() {
		DenseMatrix2 lower = function.getLowerBound();
		DenseMatrix2 upper = function.getUpperBound().multiplyColumnVector(parameters);
		return lower.transposed().divideByColumnVectorInPlace(upper);
	}


	@Override
	public Significance levelOf(int rowId) {
		Significance level = Significance.INSIGNIFICANT;
		// Only ids above 10000 become EXTREME; 10000 itself stays INSIGNIFICANT, and LOW_THRESHOLD
		// takes no part here.
		if (rowId > HIGH_THRESHOLD) {
			level = Significance.EXTREME;
		}
		return level;
	}

	@Override
	public VectorStatsResult<ThresholdFunction> getColumn(int colIndex) {
		// Both matrices are rebuilt on every call, so parameters replaced through setParameters
		// apply to the next column requested.
		final DenseMatrix2 numerator = this.computeNumerator();
		final DenseMatrix2 denominator = this.computeDenominator();
		return new VectorStatsResult<>(this.solver.solveCached(numerator, denominator, colIndex), this);
	}
}
