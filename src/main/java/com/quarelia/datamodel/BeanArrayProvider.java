package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/** A shared table of beans that options consult; null until set. */
public final class BeanArrayProvider {

	private static volatile Bean[] beans;

	private BeanArrayProvider() {
	}

	public static Bean[] getBeans() {
		return beans;
	}
}
