/*
 * Spinner model whose value is a TimeInterval. The value steps through TimeInterval.previous and
 * next, and change listeners are notified only when the value really changes.
 */
package com.quarelia;

import javax.swing.AbstractSpinnerModel;

import com.quarelia.util.DateRangeSeries;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TimeInterval;

@SuppressWarnings("serial")
public class ValueSpinnerModel extends AbstractSpinnerModel implements SpinnerValueSource
{
	private TimeInterval value;

	public ValueSpinnerModel() {
		super();
		// The default starts the value as TimeInterval(1, 1), so the value is never null unless a
		// null is set later.
		this.value = new TimeInterval(1, 1);
	}

	public ValueSpinnerModel(final TimeInterval value) {
		super();
		// The default must be in place before setValue, since setValue calls equals on the current
		// value.
		this.value = new TimeInterval(1, 1);
		setValue(value);
	}

	@Override
	public void setValue(final Object value) {
		// An equal value returns without firing a change event. A value that is not a TimeInterval
		// fails the cast below.
		if (this.value.equals(value)) {
			return;
		}
		this.value = (TimeInterval) value;
		this.fireStateChanged();
	}

	@Override
	public TimeInterval getValue() {
		return this.value;
	}

	@Override
	public TimeInterval getPreviousValue() {
		return this.value.previous();
	}

	@Override
	public TimeInterval getNextValue() {
		return this.value.next();
	}

	@Override
	public ThreadLocalFormat toMillis() {
		return new ValueSpinnerFormat(this);
	}

	@Override
	public String isHalfYear() {
		return null;
	}

	/** Returns the longest text among the known periods. */
	@Override
	public String previous() {
		// Keeps the first longest string, since only a strictly longer one replaces it. An empty
		// PERIODS array gives null, and when the default editor size is 0 only the first period is
		// read.
		String s = null;
		final int defaultEditorSize = SpinnerField.getDefaultEditorSize();
		final TimeInterval[] periods = DateRangeSeries.PERIODS;
		final int length = periods.length;
		int n = 0;
		while (n < length) {
			final String string = periods[n].toString();
			if (s == null || s.length() < string.length()) {
				s = string;
			}
			++n;
			if (defaultEditorSize == 0) {
				break;
			}
		}
		return s;
	}
}
