package com.quarelia.queryapi;

/**
 * The percentile of the values of a field: its arguments are the field, the percentile (0 to 100) and an optional
 * subset.
 */
public class StandardFunction extends AggregateFunction {

	public StandardFunction() {
		super(MeasureFunction.PERCENTILE);
	}

	@Override
	protected int valueArgCount() {
		return 2;
	}

	@Override
	protected void prepare(final QueryMeasure measure, final Object[] arguments) {
		measure.percentileValue = arguments[1] == null ? null : ((Number) arguments[1]).doubleValue();
	}
}
