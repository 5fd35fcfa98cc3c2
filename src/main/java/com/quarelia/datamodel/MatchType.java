package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The match type values that the data model tells apart, from the strongest match to the weakest.
 */
public enum MatchType {
	EXACT,
	STARTS_WITH,
	CONTAINS,
	ANY;

	private static Bean[] holder;

	public static Bean[] constants() {
		return holder;
	}

	public static Bean[] flags() {
		return holder;
	}

	public static void setFlags(Bean[] value) {
		holder = value;
	}
}
