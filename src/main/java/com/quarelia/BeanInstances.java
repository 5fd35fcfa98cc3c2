package com.quarelia;

import com.quarelia.bean.Bean;

/** Holds the bean array that {@link JsonPostContent#validateContent()} reads before its check and sets after it. */
public class BeanInstances {

	private static Bean[] instances;

	/** @return the bean array held, or null where none is set yet */
	public static Bean[] check() {
		return instances;
	}

	public static void setInstances(Bean[] instances) {
		BeanInstances.instances = instances;
	}
}
