package com.quarelia.datamodel;

/**
 * The result of a filter on a table that is kept as it was given ({@link ErrorFactory#createFilterCondition}
 * where it is not rejected): the class it was given for, and its text. It is accepted, as a
 * {@link ConnectionRef} is.
 */
public class MessageResult implements DisplayRange {

	private final String start;

	private final String end;

	public MessageResult(String start, String end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public String getStart() {
		return start;
	}

	@Override
	public String getEnd() {
		return end;
	}

	@Override
	public boolean isBounded() {
		return true;
	}

	@Override
	public String toString() {
		return getFormattedEnd();
	}
}
