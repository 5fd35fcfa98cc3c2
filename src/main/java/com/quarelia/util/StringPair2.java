/*
 * Mutable pair of strings that only code in this package can construct.
 */
package com.quarelia.util;

public class StringPair2 {
	public String first;
	public String second;
	
	StringPair2(final String first, final String second) {
		this.first = first;
		this.second = second;
	}
}
