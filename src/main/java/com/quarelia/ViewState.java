/*
 * Mutable record of one view run: its options, any failure, start and end times, and active and
 * closed flags. The copy constructor copies the options through copy() and takes the other fields
 * as they are, and equals compares all six fields.
 */
package com.quarelia;

public class ViewState {
	PublishOptions state;
	Exception failure;
	/**
	 * Long.MIN_VALUE marks a time that has not been set yet.
	 */
	long startTime = Long.MIN_VALUE;
	long endTime = Long.MIN_VALUE;
	boolean active;
	
	ViewState() {
	}
	
	ViewState(ViewState original) {
		// Needs a non-null state, or copying throws a NullPointerException.
		state = original.state.copy();
		failure = original.failure;
		startTime = original.startTime;
		endTime = original.endTime;
		active = original.active;
		closed = original.closed;
	}

	@Override
	public boolean equals(Object x) {ViewState that = (ViewState) x;
		if (!com.quarelia.util.ValueUtils.equalObjects(this.state, that.state)) return false;
		if (!com.quarelia.util.ValueUtils.equalObjects(this.failure, that.failure)) return false;
		if (this.startTime != that.startTime) return false;
		if (this.endTime != that.endTime) return false;
		if (this.active != that.active) return false;
		if (this.closed != that.closed) return false;
		return true;
	}

	/**
	 * Declared last but still copied and compared like the other fields.
	 */
	boolean closed = false;
}
