package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

/**
 * The shared beans that the trend locations read as they hash: none until a caller sets them.
 */
public final class TrendLoader {

	private static volatile Bean[] locationBeans;

	private TrendLoader() {
	}

	/** The beans, or null where none are set. */
	public static Bean[] init() {
		return locationBeans;
	}

	public static void setLocationBeans(Bean[] beans) {
		locationBeans = beans;
	}
}
