package com.quarelia.datamodel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values grouped by key: for each key (the values of the grouping fields) the holder of the group's value, in the order
 * the keys came; {@link MapRowIterator} reads each group as a row.
 */
public class GroupedValues {

	public final Map<List<Object>, ValueHolder> groups = new LinkedHashMap<>();

	private static String[] strings;

	public static String[] getStrings() {
		return strings;
	}
}
