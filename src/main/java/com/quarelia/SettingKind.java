package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The kinds of the values that a setting holds.
 */
public enum SettingKind {
	BOOLEAN,
	LONG,
	DOUBLE,
	STRING;

	private static Bean[] hooks;
	private static Bean[] beans;

	public static Bean[] getHooks() {
		return hooks;
	}

	public static void setHooks(Bean[] values) {
		hooks = values;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	/** The number as a long, or null where there is none. */
	public static Long toLong(Number value) {
		return value == null ? null : Long.valueOf(value.longValue());
	}
}
