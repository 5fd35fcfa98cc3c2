package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Shared state of the value dialogs and actions (ActionGroup reads it before each loop over its find/replace actions).
 */
public final class ValueDialogs {

	/** Never null: a loop that reads it stops early on null, and a normal run goes over all of its items. */
	private static final Bean[] beans = new Bean[0];

	private ValueDialogs() {
	}

	public static Bean[] getBeans() {
		return beans;
	}
}
