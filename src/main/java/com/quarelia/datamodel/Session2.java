package com.quarelia.datamodel;

/**
 * The solver settings of a curve search (TreeSearcher2 makes it from the search item's flag): it makes the task that
 * fits a candidate's model (ScoredCandidate), an iterative one or the direct one, through {@link FunctionFactory}.
 */
public class Session2 {

	private final boolean iterative;

	public Session2(final boolean iterative) {
		this.iterative = iterative;
	}

	/** The task that fits the given model. */
	public <FUNCTION extends TypedDataSource & RegressionStats & MetricCalculator> AbstractFunctionTask createTask(final FUNCTION model) {
		return new FunctionFactory<FUNCTION>().create(model, iterative);
	}
}
