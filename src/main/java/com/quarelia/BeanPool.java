package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The shared beans that the block history options read as they hash: none until a caller sets them.
 */
public final class BeanPool {

	private static volatile Bean[] pool;

	private BeanPool() {
	}

	/** The beans of the pool, or null where none are set. */
	public static Bean[] prepare() {
		return pool;
	}

	public static void setPool(Bean[] pool) {
		BeanPool.pool = pool;
	}
}
