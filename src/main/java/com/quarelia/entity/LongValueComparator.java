/*
 * Orders resources by modified time, oldest first, and places resources without a time before all
 * others.
 */
package com.quarelia.entity;

import com.quarelia.ChartBuilder;
import com.quarelia.util.res.Resource;

import java.util.Comparator;

class LongValueComparator implements Comparator<Resource>{
	final ChartBuilder chart;

	LongValueComparator(ChartBuilder chart) {
		this.chart = chart;
	}

	@Override
	public int compare(Resource o1, Resource o2) {
		Long l1 = o1.getModifiedTime();
		Long l2 = o2.getModifiedTime();
		// Two missing times count as equal.
		if (l1 == null) return l2 == null ? 0 : -1; 
		if (l2 == null) return 1; 
		return Long.compare(o1.getModifiedTime(), o2.getModifiedTime());
	}
}
