/*
 * Shared value source with no keys: every key request returns a fresh empty TreeSet, and every
 * lookup throws IllegalArgumentException whatever the filter.
 */
package com.quarelia;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public final class EmptySortedValueSource extends SortedValueSource {
	private EmptySortedValueSource() {
	}
	public static final EmptySortedValueSource INSTANCE = 
		new EmptySortedValueSource();

	@Override
	public SortedSet<String> getSortedKeys() {
		return new TreeSet<String>();
	}

	@Override
	public List<Object> lookup(String filter) {
		throw new IllegalArgumentException();
	}
}
