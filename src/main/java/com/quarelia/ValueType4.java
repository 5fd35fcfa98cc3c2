package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The kinds of the arguments and results that the description of a function names.
 */
public enum ValueType4 {
	ANY,
	BOOLEAN,
	NUMBER,
	TEXT,
	SUBSET;

	private static Bean[] cache;

	public static Bean[] getCache() {
		return cache;
	}

	public static void setCache(Bean[] beans) {
		cache = beans;
	}
}
