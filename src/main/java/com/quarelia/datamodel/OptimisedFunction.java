package com.quarelia.datamodel;

/**
 * A wrapper for an optimiser function.
 * Wraps an {@link AiCall} and a {@link ColumnSource2}.
 * 
 * @param DATA_TYPE The type of records operated on
 * @param FUNCTION The type of optimisation function
 * @param OPTIMISATION_ROUTINE The type of optimisation routine
 * 
 */
public class OptimisedFunction<FUNCTION extends AiCall<DATA_TYPE>, DATA_TYPE extends Dimensions, OPTIMISATION_ROUTINE extends ColumnSource2> implements DataProvider<DATA_TYPE> {

	private final FUNCTION function;
	private final OPTIMISATION_ROUTINE routine;

	public OptimisedFunction(
			FUNCTION func, 
			OPTIMISATION_ROUTINE optim
			) {
		this.function = func;
		this.routine = optim;
	}

	@Override
	public Chunk provide(final DATA_TYPE input) {
		final Chunk result = function.convert(input);
		return new Chunk(result, resolveLevel(result.rows));
	}

	@Override
	public VectorStatsResult getState() {
		return routine.getState();
	}

	@Override
	public Significance resolveLevel(final RowSelection rows) {
		return routine.resolveLevel(rows);
	}

	@Override
	public Significance levelOf(int baseColumnIndex) {
		return routine.levelOf(baseColumnIndex);
	}

	@Override
	public DenseMatrix2 getDefaultContext() {
		return routine.getDefaultContext();
	}
	
	@Override
	public DenseMatrix2 translate(DenseMatrix2 analyserInput) {
		return routine.translate(analyserInput);
	}

	@Override
	public LinkSet getLog() {
		return routine.getLog();
	}

	@Override
	public Expression2 getSource() {
		return routine.getSource();
	}

	@Override
	public VectorStatsResult getColumn(int c) {
		return routine.getColumn(c);
	}

	@Override
	public void reset() {
		routine.reset();
	}
	
}
