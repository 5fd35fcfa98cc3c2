package com.quarelia.standardviews;

import com.quarelia.ViewContext;
import com.quarelia.bean.CopyMarker;

/**
 * A bound on a value axis that is worked out from the values of the field ({@link FunctionAxisPosition}).
 */
public abstract class AxisPosition extends FloatValueReader {

	protected AxisPosition() {
	}

	protected AxisPosition(final AxisPosition copyFrom, final CopyMarker marker) {
		super(copyFrom, marker);
	}

	/**
	 * The bound's value for {@code field} of the view in {@code context}, as a value of {@code cls}; {@code evaluator}
	 * works out the values of the field.
	 */
	protected abstract Object getRawValue(Class cls, ViewContext context, NamedFieldValue field, boolean maintainExistingValue,
			ValueEvaluator evaluator);
}
