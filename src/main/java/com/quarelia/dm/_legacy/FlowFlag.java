package com.quarelia.dm._legacy;

/**
 * The flow marker that the pointer handlers of a flow panel check: unset until it is set.
 */
final class FlowFlag {

	private static String flag;

	private FlowFlag() {
	}

	static String get() {
		return flag;
	}
}
