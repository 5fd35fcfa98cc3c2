/*
 * Immutable pair of double limits, min and max, set once in the constructor.
 */
package com.quarelia.datamodel;

public class Bounds {
	public final double min;
	public final double max;

	public Bounds(double min, double max) {
		super();
		this.min = min;
		this.max = max;
	}
	
	
}
