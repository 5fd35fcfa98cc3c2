package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The bean table that the classes which build an analysis read while they run: the table that Bean registers.
 */
final class BeanLoader {

	private BeanLoader() {
	}

	/** The registered bean table; unset (null) until a class registers one. */
	static Bean[] loadBeans() {
		return Bean.getRegistry();
	}
}
