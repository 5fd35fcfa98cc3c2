package com.quarelia.resman;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Orders the names of resources by the amount that each one holds (a Long, none counting as 0), smallest first,
 * through a {@link ValueComparator}.
 */
class ResourceSorter {

	private static String[] names;

	static {
		if (getNames() == null) {
			setNames(new String[0]);
		}
	}

	static void initialize() {
		// the call loads the class, which runs its static block
	}

	static void setNames(String[] names) {
		ResourceSorter.names = names;
	}

	static String[] getNames() {
		return names;
	}

	/** The names that the map holds, ordered by their amounts, smallest first. */
	List<String> sort(Map<String, Long> values) {
		final List<String> sorted = new ArrayList<String>(values.keySet());
		sorted.sort(new ValueComparator(this, values));
		return sorted;
	}
}
