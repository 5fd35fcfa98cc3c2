/*
 * Immutable triple of strings; only code in this package can construct one.
 */
package com.quarelia.util;

public class StringTriple {
	public final String first;
	public final String second;
	public final String third;
	
	StringTriple(final String first, final String second, final String third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
