package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Who may see a bookmark: everyone, or only its owner.
 */
public enum Visibility {
	PUBLIC,
	PRIVATE;

	private static Bean[] cachedValues;

	public static Bean[] getCachedValues() {
		return cachedValues;
	}

	public static void setCachedValues(Bean[] values) {
		cachedValues = values;
	}
}
