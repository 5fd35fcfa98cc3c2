/*
 * Orders Counter objects ascending by their long value field.
 */
package com.quarelia.datamodel;

import java.util.Comparator;

class TimestampComparator implements Comparator<Counter> {

	@Override
	public int compare(Counter t1, Counter t2) {
		return Long.compare(t1.value, t2.value);
	}

}
