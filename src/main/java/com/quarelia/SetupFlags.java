package com.quarelia;

/**
 * Setup state that the engine container asserts on (MonetDbContainer.stop): unset, nothing in this program sets it.
 */
final class SetupFlags {

	static boolean kpatSetup2;

	private SetupFlags() {
	}
}
