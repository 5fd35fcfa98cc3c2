package com.quarelia.standardviews;

import com.quarelia.ValueMapper2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/**
 * A bound on a value axis (the lower or upper bound of an {@link AxisRange} or a {@link Region2}): a value given by the
 * user ({@link CustomAxisPosition}) or one worked out from the field's values ({@link AxisPosition}).
 */
public abstract class FloatValueReader extends Bean<FloatValueReader> {

	protected FloatValueReader() {
	}

	protected FloatValueReader(final FloatValueReader copyFrom, final CopyMarker marker) {
	}

	/**
	 * The bound's value for {@code field} on the axis of {@code mapper}, as a value of {@code cls} (null where it is
	 * not one); {@code styles} hold the values of the functions of the field (its legend entries).
	 */
	protected abstract Object getRawValue(Class cls, ValueMapper2 mapper, NamedFieldValue field, boolean xAxis, StyleSource styles);

	/** Whether {@code other} is a bound equal to this one, as {@link #isSameAs(Object)}. */
	public boolean isSame(final Object other) {
		return isSameAs(other);
	}
}
