package com.quarelia;

/**
 * Where the headers of the vertical axis stand.
 */
public enum VerticalHeaderPlacement {
	LEFT,
	RIGHT;

	private static String[] flowKeys;

	public static String[] getFlowKeys() {
		return flowKeys;
	}

	public static void setFlowKeys(String[] keys) {
		flowKeys = keys;
	}
}
