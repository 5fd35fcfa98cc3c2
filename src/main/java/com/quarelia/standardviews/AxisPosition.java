package com.quarelia.standardviews;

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
}
