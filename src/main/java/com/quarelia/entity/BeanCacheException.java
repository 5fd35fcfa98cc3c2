/*
 * Holds one process-wide Bean array in a static field; the class load creates it with five empty
 * slots when no array is set yet, and the setter can replace it at any time.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;

public final class BeanCacheException extends Exception {

	private static Bean[] beanCache;

	static {
		if (getBeanCache() == null)
			setBeanCache(new Bean[5]);
	}

	public static void setBeanCache(Bean[] beanCache) {
		BeanCacheException.beanCache = beanCache;
	}

	public static Bean[] getBeanCache() {
		return beanCache;
	}
}
