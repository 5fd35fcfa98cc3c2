/*
 * Holds a set of names where letter case is ignored, so names differing only in case count as one.
 * Sets can be merged into a new union with a base set of names.
 */
package com.quarelia.queryapi;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

class CaseInsensitiveNameSet {

	final Set<String> values;
	
	private CaseInsensitiveNameSet(Collection<String> values) {
		// The case-insensitive comparator makes "Id" and "ID" equal; TreeSet.add keeps an existing
		// equal element, so the first spelling added is the one stored.
		this.values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		this.values.addAll(values);
	}
	
	private CaseInsensitiveNameSet(FieldList fields) {
		this(fields.getSortedNames());
	}
	
	private boolean containsValue(String name) {
		return values.contains(name);
	}
	
	/**
	 * Builds a fresh set rather than changing any input: base names go in first, so their spelling
	 * wins over the same name in a different case in the merged sets.
	 */
	static CaseInsensitiveNameSet merge(Set<String> base, Collection<CaseInsensitiveNameSet> sets) {
		
		Set<String> union = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		{
			union.addAll(base);
			sets.stream().forEach(s -> union.addAll(s.values)); 
		}
		
		return new CaseInsensitiveNameSet(union);
	}
	
	private static CaseInsensitiveNameSet unionAll(Collection<CaseInsensitiveNameSet> sets) {
		
		TreeSet<String> union = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		{
			sets.stream().forEach(s -> union.addAll(s.values)); 
		}
		
		return new CaseInsensitiveNameSet(union);
	}
	
}
