/*
 * Static helpers for slash-joined paths: join turns [a, b] into a/b, and append returns a new
 * list, leaving the input list untouched.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public abstract class NestedPathHelper<NESTED_TYPE> implements EntryProvider<NESTED_TYPE> {

	public static String join(List<String> path) {
		return String.join("/", path);
	}

	public static List<String> append(List<String> path, String leaf) {
		List<String> nestedPath = new ArrayList<>(path);
		nestedPath.add(leaf);
		return nestedPath;
	}

}
