/*
 * Sorts text ranges by start alone, so ranges with equal starts tie.
 */
package com.quarelia;

import java.util.Comparator;

class RangeComparator implements Comparator<TextRange> {

	public int compare(TextRange o1, TextRange o2)
	{
		// earlier start first
		return Integer.compare(o1.start, o2.start);
	}

}
