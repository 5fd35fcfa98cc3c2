/*
 * Map with unique values whose iteration follows the values' sort order. Guava's HashBiMap holds
 * the key-value pairs and gives the reverse lookup, while a TreeSet of the same values gives the
 * order. put, remove and clear update both, and the key and entry views are rebuilt from the set
 * by looking up each value in the inverse map.
 */
package com.quarelia.util;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class SortedBiMap <KEY, VALUE> implements Map <KEY, VALUE> {
	
	private final BiMap <KEY,VALUE> bimap = HashBiMap.create();
	private final TreeSet <VALUE> sortedValues;

	public SortedBiMap() {
		this.sortedValues = new TreeSet<VALUE>();
	}

	public SortedBiMap(Comparator<VALUE> comp) {
		// The method reference adapts the given comparator to the type the TreeSet expects.
		this.sortedValues = new TreeSet<VALUE>(comp::compare);
	}
	
	
	@Override
	public int size() {
		return sortedValues.size();
	}

	@Override
	public boolean isEmpty() {
		return sortedValues.size() == 0;
	}

	@Override
	public boolean containsKey(Object key) {
		return bimap.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return bimap.containsValue(value);
	}

	@Override
	public VALUE get(Object key) {
		return bimap.get(key);
	}

	@Override
	public VALUE put(KEY key, VALUE value) {
		// HashBiMap rejects a value already bound to another key and throws before the set is
		// touched.
		VALUE previous = bimap.put(key, value);
		if (previous != null)
			sortedValues.remove(previous);
		sortedValues.add(value);
		// Returns the value just stored, not the replaced one.
		return value;
	}

	@Override
	public VALUE remove(Object key) {
		// The early exit keeps an absent key from removing anything from the set.
		if(!containsKey(key))
			return null;
		VALUE va = bimap.get(key);
		sortedValues.remove(va);
		bimap.remove(key);
		return va;
	}

	@Override
	public void putAll(Map<? extends KEY, ? extends VALUE> m) {
		m.entrySet().stream().forEach(entry -> put(entry.getKey(), entry.getValue()));
	}

	@Override
	public void clear() {
		sortedValues.clear();
		bimap.clear();
	}

	@Override
	public Set<KEY> keySet() {
		// Builds a fresh set in value order, so changes to it do not reach the map.
		return sortedValues.stream().map(value -> bimap.inverse().get(value)).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	public List<KEY> keyList() {
		return sortedValues.stream().map(value -> bimap.inverse().get(value)).collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	public Collection<VALUE> values() {
		// Returns the live TreeSet itself, so changing it directly bypasses bimap and the two fall
		// out of step.
		return sortedValues;
	}

	public TreeSet<VALUE> getSortedValues() {
		return sortedValues;
	}

	@Override
	public Set<Entry<KEY, VALUE>> entrySet() {
		LinkedHashSet<Entry<KEY, VALUE>> s = new LinkedHashSet<>();
		sortedValues.stream()
			.map(value -> new AbstractMap.SimpleEntry <>(bimap.inverse().get(value),value))
			.forEach(e -> s.add(e));
		return s;
	}
	
/*--------------------------------------------------------------------------------*/	
// TreeSet methods	
	public SortedSet<VALUE> subSet(VALUE fromElement, VALUE toElement) {
		// The from value is inclusive and the to value exclusive.
		return subSet(fromElement, true, toElement,false);
	}

	public SortedSet<VALUE> subSet(VALUE fromElement, boolean fromInclusive, VALUE toElement, boolean toInclusive) {
		return sortedValues.subSet(fromElement,fromInclusive,toElement, toInclusive);
	}

	public VALUE higher(VALUE e) {
		return sortedValues.higher(e);
	}

	public VALUE lower(VALUE e) {
		return sortedValues.lower(e);
	}

}
