package com.quarelia.datamodel;

import com.quarelia.util.UniqueNames;

import java.util.Set;

/**
 * Field names for the paths that a record of an XML document holds.
 */
final class PathNames {

	private PathNames() {
	}

	/**
	 * The field's path below the record path, made unique among the names already used.
	 */
	static String uniqueName(String fieldPath, String recordPath, Set<String> usedNames) {
		String name = fieldPath;
		if (recordPath != null && fieldPath.startsWith(recordPath) && fieldPath.length() > recordPath.length()) {
			name = fieldPath.substring(recordPath.length());
			while (name.startsWith("/")) {
				name = name.substring(1);
			}
		}
		if (name.isEmpty()) {
			name = fieldPath;
		}
		return UniqueNames.unique(name, usedNames);
	}
}
