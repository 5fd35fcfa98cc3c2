package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

/**
 * The shared bean array that {@link TableQuery#hashCode()} reads and sets again, held the way
 * {@link ConfigEntry}'s cache is.
 */
final class BeanGuard {

	private static Bean[] beans;

	private BeanGuard() {
	}

	static Bean[] check() {
		return beans;
	}

	static void reset(Bean[] value) {
		beans = value;
	}
}
