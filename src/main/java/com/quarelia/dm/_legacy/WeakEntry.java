package com.quarelia.dm._legacy;

import com.quarelia.util.Strings;

/**
 * The label of the file drop dialog's choice that tags the files ({@link ScanTarget#TAGGING_SCANNER}).
 * The name is a hidden text of this class.
 */
enum WeakEntry {
	TAG_BY_NAME(Strings.decode(""));

	private final String displayName;

	WeakEntry(String displayName) {
		this.displayName = displayName;
	}

	String getDisplayName() {
		return displayName;
	}

	/** The marker of a run that stops its loops after their first pass; none (null) in normal use. */
	static String emptyString() {
		return firstPassOnly;
	}

	private static String firstPassOnly;
}
