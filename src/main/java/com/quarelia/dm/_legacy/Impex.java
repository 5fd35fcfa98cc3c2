package com.quarelia.dm._legacy;

import com.quarelia.util.Strings;

/**
 * The label of the file drop dialog's choice that appends the files ({@link ScanTarget#APPENDING_SCANNER}).
 * The name is a hidden text of this class.
 */
enum Impex {
	MENU_SUMMARY(Strings.decode(""));

	private final String displayName;

	Impex(String displayName) {
		this.displayName = displayName;
	}

	String getDisplayName() {
		return displayName;
	}
}
