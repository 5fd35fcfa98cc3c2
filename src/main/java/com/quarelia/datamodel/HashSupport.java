package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The shared state table that the option beans consult while they hash; none until one is set.
 */
public final class HashSupport {

	private static Bean[] beans;

	private HashSupport() {
	}

	public static Bean[] beans() {
		return beans;
	}

	public static void setBeans(Bean[] table) {
		beans = table;
	}
}
