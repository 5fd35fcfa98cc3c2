/*
 * Holds a term node with its lower and upper values in final fields, with no check on their order.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TermNode;

public class ValueStats {

	public final double upper;
	public final double lower;
	public final TermNode source;

	public ValueStats(final TermNode source, final double lowerValue, final double upperValue) {
		super();
		this.lower = lowerValue;
		this.upper = upperValue;
		this.source = source;
	}
}
