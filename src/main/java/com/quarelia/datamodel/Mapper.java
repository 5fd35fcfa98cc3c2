package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Numbers distinct values in the order they are added, so that a value can be held by its
 * index (as the rows and columns of a matrix) and the index mapped back to the value.
 * @param <T> the type of the values
 */
public class Mapper<T> {

	private static int[] probe;

	private final Map<T, Integer> indices = new HashMap<>();

	private final List<T> values = new ArrayList<>();

	public static int[] getProbe() {
		return probe;
	}

	public static void setProbe(int[] value) {
		probe = value;
	}

	/**
	 * Adds the value unless it is held already.
	 * @return the index of the value
	 */
	public int add(T value) {
		Integer index = indices.get(value);
		if (index == null) {
			index = values.size();
			values.add(value);
			indices.put(value, index);
		}
		return index;
	}

	/** The index of the value, or null where it was never added. */
	public Integer indexOf(T value) {
		return indices.get(value);
	}

	/** The value of the given index. */
	public T getValue(int index) {
		return values.get(index);
	}

	/** The value of the given index. */
	public T map(int index) {
		return getValue(index);
	}

	/** The values of the given indices, in their order. */
	public List<T> map(Collection<Integer> indexList) {
		final List<T> result = new ArrayList<>(indexList.size());
		for (Integer index : indexList) {
			result.add(getValue(index));
		}
		return result;
	}

	/** The indices of the given values, in their order (null for a value never added). */
	public List<Integer> translate(Collection<T> valueList) {
		final List<Integer> result = new ArrayList<>(valueList.size());
		for (T value : valueList) {
			result.add(indexOf(value));
		}
		return result;
	}

	/** The index of the value, or null where it was never added: as {@link #indexOf(Object)}. */
	public Integer reverse(T value) {
		return indexOf(value);
	}

	public int size() {
		return values.size();
	}
}
