package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * Holds the marker table that {@link DateList} reads: while it is set (as it is from the start), its loops run
 * through all the elements.
 */
final class CallbackRegistry {

	private static Bean[] callbacks = new Bean[2];

	private CallbackRegistry() {
	}

	static Bean[] getCallbacks() {
		return callbacks;
	}

	static void setCallbacks(final Bean[] value) {
		callbacks = value;
	}
}
