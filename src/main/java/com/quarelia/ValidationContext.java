package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What a schema check has found so far: the warnings by path, the names of the definitions,
 * the count of properties and the greatest depth.
 */
public class ValidationContext {

	/** The warnings, each with the path of the node that it concerns. */
	final List<KeyValuePair> entries = new ArrayList<>();
	/** The names of the definitions that references may point to. */
	final Set<String> names = new HashSet<>();
	/** The count of properties seen. */
	int count;
	/** The greatest depth seen. */
	int index;
	/** The table that the check's tasks work on (ShowTask loads the source's schema into it, ValidateAndRunTask runs its actions on it). */
	DataTable target;
	/** The table whose schema the target takes (ShowTask). */
	DataTable2 source;
	/** Whether the actions are applied to the target as a change before they run (ValidateAndRunTask). */
	boolean enabled;

	public ValidationContext() {
	}

	void add(String path, String message) {
		entries.add(new KeyValuePair(path, message));
	}
}
