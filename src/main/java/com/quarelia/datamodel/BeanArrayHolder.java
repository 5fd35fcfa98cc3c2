package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * Holds one array of beans, shared by the classes that read and replace it.
 */
public final class BeanArrayHolder {

	private static Bean[] beans;

	private BeanArrayHolder() {
	}

	public static Bean[] get() {
		return beans;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	public static void set(Bean[] newBeans) {
		beans = newBeans;
	}
}
