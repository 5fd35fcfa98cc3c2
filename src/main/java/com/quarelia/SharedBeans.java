package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The shared beans that the output router options read while they hash and copy: none until a caller sets them.
 */
public final class SharedBeans {

	private static volatile Bean[] beans;

	private SharedBeans() {
	}

	/** The beans, or null where none are set. */
	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(Bean[] beans) {
		SharedBeans.beans = beans;
	}
}
