package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * Holds the shared bean pool marker that the generated guard checks of the optimizers read and set; unset
 * until set.
 */
public class ShapeEntry {

	private static Bean[] pool;

	public static Bean[] getPool() {
		return pool;
	}

	public static void setPool(Bean[] pool) {
		ShapeEntry.pool = pool;
	}
}
