package com.quarelia.pub;

/**
 * Stand-in for the licence service's extensions (a licence prolonged past its term). This build has no licence
 * service, so no extension is ever available.
 */
final class Extensions {

	private Extensions() {
	}

	/** Whether an extension of the licence is available: never. */
	static boolean isAvailable() {
		return false;
	}
}
