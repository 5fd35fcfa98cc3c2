/*
 * Holds an Integer index and a raw list of values, both public and mutable.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class IndexedValues {
	public Integer index;
	public List values = new ArrayList<>();

	public IndexedValues(final Integer index, final List values) {
		this.index = index;
		this.values = values;
	}
}
