/*
 * Runs one guarded optimization step at a time over a matrix. The solver proposes a transformed
 * matrix, the updater scores how similar it is to the input, and the rule blends the two using
 * that score. The blended matrix is kept only if the signed objective strictly improves; otherwise
 * `converged` is set. Level, source, context and translation queries are passed to the solver.
 */
package com.quarelia.datamodel;

import com.quarelia.util.Errors;

/**
 * An optimizer for multidimensional functions
 * 
 * @param <FUNCTION> the objective type
 */
public abstract class AbstractStepModel<FUNCTION extends TypedDataSource> extends BaseCalculator<FUNCTION> implements ColumnSource2 {

	protected final ValueSource2 solver;
	protected final SimilarityMeasure updater;
	protected final int index;
	protected final Interpolator rule;
	protected final double sign;
	/**
	 * Set by step when the solver reports done or a step brings no gain; only reset clears it.
	 */
	protected boolean converged = false;
	
	public AbstractStepModel(FunctionSpec<FUNCTION> spec) {
		super(spec.getFunction());
		updater = spec.getBounds();
		index = spec.getMaxIterations();
		solver = spec.getSettings();
		rule = spec.createState();
		// Negated effect, so a smaller signed objective counts as better: with effect 1, values 2
		// then 3 give -2 then -3, an improvement.
		sign = -spec.getEffect().effect;
	}

	@Override
	public void reset() {
		converged = false;
		solver.reset();
		updater.reset();
		rule.close();
	}

	@Override
	public Significance resolveLevel(RowSelection interval) {
		// Selected intervals also reach the updater before the solver answers; others use the
		// header row's level.
		if(interval.isSelected()) {
			updater.resolveLevel(interval);
			return solver.resolveLevel(interval);
		}
		else {
			return levelOf(interval.headerRow);
		}
	}

	@Override
	public Significance levelOf(int row) {
		return solver.levelOf(row);
	}
	
	protected DenseMatrix2 step(DenseMatrix2 before) {
		Errors.resetContext();
		final DenseMatrix2 after = solver.transform(before);
		if(solver.isDone()) {
			this.converged = true;
			return before;
		}
		final double modifier = this.updater.similarity(before, after);
		final DenseMatrix2 cursor = rule.interpolate(before, after, modifier);
		final double initial = sign*function.apply(before);
		final double next = sign*function.apply(cursor);
		// A tie counts as no improvement, so equal objective values end the iteration.
		if(initial <= next) {
			this.converged = true;
			return before;
		}
		else {
			return cursor;
		}
	}

	@Override
	public LinkSet getLog() {
		return log;
	}

	@Override
	public Expression2 getSource() {
		return solver.getSource();
	}

	@Override
	public DenseMatrix2 getDefaultContext() {
		return solver.getDefaultContext();
	}

	@Override
	public Expression2 resolve(NumericalJacobian diff, DenseMatrix2 context) {
		return solver.resolve(diff, context);
	}

	@Override
	public DenseMatrix2 translate(DenseMatrix2 before) {
		return solver.translate(before);
	}
	
	public ExpressionProvider getSolver() {
		return solver;
	}

}
