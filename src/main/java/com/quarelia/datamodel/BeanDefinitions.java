package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The bean-table slot that {@link CollapseValuesOptions} reads while it hashes. The slot starts set (empty), which
 * keeps its reader on its plain path.
 */
public final class BeanDefinitions {

	private static Bean[] beans = new Bean[0];

	private BeanDefinitions() {
	}

	public static Bean[] getBeans() {
		return beans;
	}
}
