package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Control-flow marker that QueryValidator reads, and sets after its first validation.
 */
final class ValidationState {

	private static Bean[] cachedState;

	private ValidationState() {
	}

	static Bean[] getCachedState() {
		return cachedState;
	}

	static void setCachedState(Bean[] state) {
		cachedState = state;
	}
}
