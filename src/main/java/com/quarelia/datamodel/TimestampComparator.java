package com.quarelia.datamodel;

import java.util.Comparator;

class TimestampComparator implements Comparator<Timestamp> {

	@Override
	public int compare(Timestamp t1, Timestamp t2) {
		return Long.compare(t1.value, t2.value);
	}

}
