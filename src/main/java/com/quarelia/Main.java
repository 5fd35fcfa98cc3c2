package com.quarelia;

/**
 * Holds the flow key marker that the mode list panel reads while it fills and orders its lists.
 */
public class Main {

	private static String flowKey;

	public static String getFlowKey() {
		return flowKey;
	}

	public static void setFlowKey(String key) {
		flowKey = key;
	}
}
