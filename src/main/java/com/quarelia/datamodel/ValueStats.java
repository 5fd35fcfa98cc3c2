package com.quarelia.datamodel;

public class ValueStats {

	public final double upper;
	public final double lower;
	public final TermNode source;

	ValueStats(final TermNode source, final double lowerValue, final double upperValue) {
		super();
		this.lower = lowerValue;
		this.upper = upperValue;
		this.source = source;
	}
}
