package com.quarelia.entity;

import com.quarelia.util.LongCompare;

import java.util.Comparator;

/**
 * Orders the names of resources ignoring case, nulls first.
 */
public class NameComparator implements Comparator<String> {

	@Override
	public int compare(String name1, String name2) {
		return LongCompare.compareText(name1, name2);
	}
}
