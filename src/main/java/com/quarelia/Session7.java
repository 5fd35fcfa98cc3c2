package com.quarelia;

/**
 * Control-flow marker that DatasetProviderImpl reads; nothing sets it, so the normal path runs.
 */
final class Session7 {

	private static String fingerprint;

	private Session7() {
	}

	static String getFingerprint() {
		return fingerprint;
	}
}
