package com.quarelia.dm;

/**
 * The guard table that the readers of this package read before their loops: it is set (non-null) on the plain path,
 * where the loops run over every item; nothing here clears it.
 */
final class FlowGuard {

	private static int[] flags = new int[0];

	private FlowGuard() {
	}

	static int[] get() {
		return flags;
	}
}
