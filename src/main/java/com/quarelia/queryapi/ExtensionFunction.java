package com.quarelia.queryapi;

/**
 * The value of a named measure over a field: its arguments are the field, the measure's name and an optional subset.
 */
public class ExtensionFunction extends AggregateFunction {

	public ExtensionFunction() {
		super(MeasureFunction.NAMED_MEASURE);
	}

	@Override
	protected int valueArgCount() {
		return 2;
	}

	@Override
	protected void prepare(final QueryMeasure measure, final Object[] arguments) {
		measure.namedMeasure = (String) arguments[1];
	}
}
