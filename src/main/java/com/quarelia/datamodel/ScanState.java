package com.quarelia.datamodel;

/**
 * Control-flow marker that RouteFinder's scan reads; it starts set, which keeps the scan on its plain path
 * through every cell.
 */
final class ScanState {

	private static int[] flags = new int[0];

	private ScanState() {
	}

	static int[] flags() {
		return flags;
	}
}
