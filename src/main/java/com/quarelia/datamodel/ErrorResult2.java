package com.quarelia.datamodel;

/**
 * The result of a run that did not end well ({@link DisplayRange#create} where the exit code is not
 * 0): what the run printed, and what it reported as errors.
 */
public class ErrorResult2 implements DisplayRange {

	private final String start;

	private final String end;

	public ErrorResult2(String start, String end) {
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
		return false;
	}

	@Override
	public String toString() {
		return getFormattedEnd();
	}
}
