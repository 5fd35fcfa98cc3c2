/*
 * Sorts string keys in ascending order of the Long each one maps to in the given map, treating a
 * missing or null value as 0; with values {a=5}, b sorts before a. A value that is not a Long
 * makes the cast throw ClassCastException.
 */
package com.quarelia.resman;

import com.quarelia.bean.Bean;

import java.util.Comparator;
import java.util.Map;

class ValueComparator implements Comparator<String> {
	final Map values;
	final ResourceSorter owner;
	ValueComparator(ResourceSorter owner, Map values) {
		super();
		this.owner = owner;
		this.values = values;
	}

	@Override
    public int compare(String a, String b) {
		ResourceSorter.initialize();
		int result = Long.compare(
			values.get(a) == null ? 0 : (Long)values.get(a),
				values.get(b) == null ? 0 : (Long)values.get(b));
		if (Bean.getRegistryInstance()==null) ResourceSorter.setNames(new String[4]);
		return result;
    }
}
