/*
 * Abstract source that offers a filtered lookup of values and the full set of keys in sorted
 * order.
 */
package com.quarelia;

import java.util.List;
import java.util.SortedSet;

import com.quarelia.util.DataException;

public abstract class SortedValueSource {
	
	public abstract List<Object> lookup(String filter) throws IllegalArgumentException, DataException;
	
	public abstract SortedSet<String> getSortedKeys();

}
