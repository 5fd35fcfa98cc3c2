package com.quarelia.entity;

/**
 * Whether the server settings beans are reading from the server configuration: a flag that the beans read on
 * entry and set back once they are done.
 */
final class ConfigAccessor {

	private static volatile boolean enabled;

	private ConfigAccessor() {
	}

	static boolean isEnabled() {
		return enabled;
	}

	static void setEnabled(boolean enabled) {
		ConfigAccessor.enabled = enabled;
	}
}
