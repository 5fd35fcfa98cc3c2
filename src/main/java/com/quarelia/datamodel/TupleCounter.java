package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the distinct tuples of values that the frequency table block reads ({@link TableExportTask}). Its rows are
 * each distinct tuple followed by its count: in the order the tuples were first seen, or from the highest count to
 * the lowest where the counter sorts by frequency.
 */
class TupleCounter implements Iterable<List<Object>> {

	private final boolean sortByFrequency;

	private final Map<List<Object>, long[]> counts = new LinkedHashMap<>();

	TupleCounter(boolean sortByFrequency) {
		this.sortByFrequency = sortByFrequency;
	}

	/** Counts one more occurrence of the tuple; the array is copied, so the caller may fill it again. */
	void add(Object[] tuple) {
		final List<Object> key = Arrays.asList(tuple.clone());
		final long[] count = counts.get(key);
		if (count == null) {
			counts.put(key, new long[] { 1 });
		} else {
			count[0]++;
		}
	}

	@Override
	public Iterator<List<Object>> iterator() {
		final List<Map.Entry<List<Object>, long[]>> entries = new ArrayList<>(counts.entrySet());
		if (sortByFrequency) {
			entries.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
		}
		final List<List<Object>> rows = new ArrayList<>(entries.size());
		for (Map.Entry<List<Object>, long[]> entry : entries) {
			final List<Object> row = new ArrayList<>(entry.getKey());
			row.add(entry.getValue()[0]);
			rows.add(row);
		}
		return rows.iterator();
	}
}
