package com.quarelia.datamodel;

/**
 * The flow marker that the output builders of this package read before their loops ({@link OutputColumnBuilder}):
 * null on the plain path, where the loops run over every item; nothing here sets it.
 */
final class FlowGuard {

	private static String marker;

	private FlowGuard() {
	}

	static String marker() {
		return marker;
	}
}
