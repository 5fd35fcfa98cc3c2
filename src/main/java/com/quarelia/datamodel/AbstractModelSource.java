package com.quarelia.datamodel;

/**
 * A {@link ModelSourceBase} (fit the model on the input once, then read each output of it) that also says how the
 * values shown beside its pages fold together ({@link #firstNonNull}), forgets its model when the run is over
 * ({@link #onReset}) and makes the empty result its outputs start from ({@link #createEmptyResult}): CategoryModel's
 * base. SplitDataRoutine is the same family for the routines that score one input.
 *
 * @param <OPTIONS> the options of the block
 * @param <MODEL> the fitted model
 * @param <RESULT> the result that the outputs start from
 */
public abstract class AbstractModelSource<OPTIONS extends BlockOptions, MODEL, RESULT> extends ModelSourceBase<OPTIONS, MODEL> {

	protected AbstractModelSource(ExecutionContext2<OPTIONS> context) {
		super(context);
	}

	/** The value of the pages so far folded with the next one's. */
	public abstract DisplayValue firstNonNull(DisplayValue previous, DisplayValue update);

	@Override
	public DisplayValue merge(DisplayValue previous, DisplayValue update) {
		return firstNonNull(previous, update);
	}

	/** Forgets what the source holds of a run. */
	protected abstract void onReset();

	@Override
	protected void release() {
		loaded = false;
		onReset();
	}

	public abstract RESULT createEmptyResult();
}
