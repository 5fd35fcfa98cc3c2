package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The beans that the prediction options keep aside while they hash and copy: none until a caller sets them.
 */
public final class BeanStash {

	private static volatile Bean[] stash;

	private BeanStash() {
	}

	/** The beans kept aside, or null where none are. */
	public static Bean[] currentBeanStash() {
		return stash;
	}

	public static void setBeanStash(Bean[] beans) {
		stash = beans;
	}
}
