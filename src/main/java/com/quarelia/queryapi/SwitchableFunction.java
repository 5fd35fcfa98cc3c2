package com.quarelia.queryapi;

/**
 * The value of a field in the context of a sequence, or the name of the sequence's member there: its arguments are
 * the field, the sequence's id and an optional subset.
 */
public class SwitchableFunction extends AggregateFunction {

	/** Whether the function gives the name of the sequence's member rather than the value. */
	final boolean names;

	public SwitchableFunction(final boolean names) {
		super(names ? MeasureFunction.CONTEXTUAL_NAME_FROM_SEQUENCE : MeasureFunction.CONTEXTUAL_FROM_SEQUENCE);
		this.names = names;
	}

	@Override
	protected int valueArgCount() {
		return 2;
	}

	@Override
	protected void prepare(final QueryMeasure measure, final Object[] arguments) {
		measure.sequenceId = arguments[1];
	}
}
