package com.quarelia;

/**
 * Control-flow marker that AbstractExportPanel reads; nothing sets it, so the normal path runs.
 */
final class SharedCache {

	private static int[] guard;

	private SharedCache() {
	}

	static int[] get() {
		return guard;
	}
}
