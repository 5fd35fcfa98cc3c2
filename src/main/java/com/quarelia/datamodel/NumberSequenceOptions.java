package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;

/**
 * The options of a sequence of numbers: from the start value to the end value, stepping by the
 * increment.
 */
@TypeInfo(group = "DataManagerApi", value = "NumberSequenceOptions")
public class NumberSequenceOptions extends SequenceOptions {

	public double start;
	public double end;
	public double increment;

	public NumberSequenceOptions() {
	}

	@Override
	public RequestHandler createSequence() {
		return NumericRangeType.INSTANCE;
	}
}
