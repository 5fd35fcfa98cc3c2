package com.quarelia.datamodel;

/**
 * The model of a curve-search candidate (ScoredCandidate): the least-squares fit of the problem's values over the
 * basis of the candidate's density model, one basis column per curve of the model evaluated at the problem's samples.
 * As {@link RegressionStats} it gives the normal equations (B'B, B'y, y'y, n, sum of y) that the direct solver solves;
 * as a function it is the residual sum of squares that the iterative solver minimises. {@link #getWeights()} is the
 * residual vector of the current coefficients ({@link #setSolution}), all zero until a solution is set.
 */
public class CandidateModel implements TypedDataSource, RegressionStats, MetricCalculator {

	private final Scalable problem;
	private final DensityModel config;
	private final DenseMatrix2 basis;
	private final DenseMatrix2 values;
	private DenseMatrix2 solution;

	public CandidateModel(Scalable problem, DensityModel config) {
		this.problem = problem;
		this.config = config;
		this.basis = project(config, problem.getSecondaryMatrix());
		this.values = problem.getPrimaryMatrix();
		this.solution = DenseMatrix2.zeros(1, basis.getColumns());
	}

	/** The values in the config's density basis: one column per curve of the model, at unit weight. */
	public static DenseMatrix2 project(DensityModel config, DenseMatrix2 values) {
		DenseMatrix2[] columns = new DenseMatrix2[config.size()];
		for (int k = 0; k < columns.length; k++) {
			columns[k] = config.get(k).applyWeighted(1.0, values);
		}
		return MatrixOps.hstack(columns);
	}

	/** Sets the coefficients of the basis columns. */
	public void setSolution(DenseMatrix2 solution) {
		this.solution = solution;
	}

	/** The fitted values of the coefficients b over the basis B: B b'. */
	private static DenseMatrix2 fitted(DenseMatrix2 basis, DenseMatrix2 coefficients) {
		DenseMatrix2 result = DenseMatrix2.zeros(basis.getRows(), 1);
		for (int r = 0; r < basis.getRows(); r++) {
			double v = 0;
			for (int k = 0; k < basis.getColumns(); k++) {
				v += basis.get(r, k) * coefficients.get(k);
			}
			result.put(r, 0, v);
		}
		return result;
	}

	private DenseMatrix2 residuals(DenseMatrix2 coefficients) {
		DenseMatrix2 fitted = fitted(basis, coefficients);
		DenseMatrix2 result = DenseMatrix2.zeros(basis.getRows(), 1);
		for (int r = 0; r < basis.getRows(); r++) {
			result.put(r, 0, values.get(r) - fitted.get(r, 0));
		}
		return result;
	}

	/** The residuals of the problem's values under the current coefficients. */
	@Override
	public DenseMatrix2 getWeights() {
		return residuals(solution);
	}

	/** The residual sum of squares at the coefficients. */
	@Override
	public double apply(DenseMatrix2 coefficients) {
		return residuals(coefficients).elementSquare().sum();
	}

	@Override
	public int getCount() {
		return basis.getColumns();
	}

	@Override
	public DenseMatrix2 getCentre() {
		return DenseMatrix2.zeros(1, getCount());
	}

	/** B'B. */
	@Override
	public DenseMatrix2 getX() {
		DenseMatrix2 result = DenseMatrix2.zeros(basis.getColumns(), basis.getColumns());
		for (int i = 0; i < basis.getColumns(); i++) {
			for (int j = 0; j < basis.getColumns(); j++) {
				double v = 0;
				for (int r = 0; r < basis.getRows(); r++) {
					v += basis.get(r, i) * basis.get(r, j);
				}
				result.put(i, j, v);
			}
		}
		return result;
	}

	/** B'y. */
	@Override
	public DenseMatrix2 getY() {
		DenseMatrix2 result = DenseMatrix2.zeros(basis.getColumns(), 1);
		for (int i = 0; i < basis.getColumns(); i++) {
			double v = 0;
			for (int r = 0; r < basis.getRows(); r++) {
				v += basis.get(r, i) * values.get(r);
			}
			result.put(i, 0, v);
		}
		return result;
	}

	/** y'y. */
	@Override
	public DenseMatrix2 getSumSq() {
		return new DenseMatrix2(1, 1, values.elementSquare().sum());
	}

	@Override
	public DenseMatrix2 getCount2() {
		return new DenseMatrix2(1, 1, (double) basis.getRows());
	}

	@Override
	public DenseMatrix2 getSum() {
		return new DenseMatrix2(1, 1, values.sum());
	}

	/** The model's values at the points for the coefficients: the points' basis times the coefficients. */
	@Override
	public DenseMatrix2 combine(DenseMatrix2 parameters, DenseMatrix2 points) {
		return fitted(project(config, points), parameters);
	}

	@Override
	public DenseMatrix2 getLowerBound() {
		return problem.getLowerValue();
	}

	@Override
	public DenseMatrix2 getUpperBound() {
		return problem.getUpperValue();
	}
}
