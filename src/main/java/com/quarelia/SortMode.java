package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The sort of a sort action and of a queries device. Also holds the shared bean
 * table and the active marker that the device options and the sort action read;
 * both are unset until set.
 */
public enum SortMode {
	SORT;

	private static Bean[] beans;
	private static boolean active;

	public static Bean[] beans() {
		return beans;
	}

	public static void checkBeans(final Bean[] table) {
		beans = table;
	}

	public static boolean isActive() {
		return active;
	}
}
