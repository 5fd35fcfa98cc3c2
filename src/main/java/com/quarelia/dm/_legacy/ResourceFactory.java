package com.quarelia.dm._legacy;

/**
 * The run-time settings that the page parser's tag loop tests: none until a caller sets them, so the loop reads
 * every tag.
 */
final class ResourceFactory {

	private static volatile int[] settings;

	private ResourceFactory() {
	}

	static int[] getSettings() {
		return settings;
	}

	static void setSettings(int[] settings) {
		ResourceFactory.settings = settings;
	}
}
