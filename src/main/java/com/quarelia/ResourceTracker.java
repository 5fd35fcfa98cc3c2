package com.quarelia;

/**
 * The tracker of the resources that a diagnostics report describes; it holds the debug-mode
 * flag that the report reads and flips.
 */
public class ResourceTracker {

	private static boolean debugMode;

	public static void setDebugMode(boolean debugMode) {
		ResourceTracker.debugMode = debugMode;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}
}
