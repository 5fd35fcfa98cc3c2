package com.quarelia;

/**
 * Shared static state that some classes read when they start a job (ScrollPaneWithFont, QueryFactory);
 * both values stay unset unless something sets them, and the readers then take their usual path.
 */
public final class SharedState {

	private static String sharedValue;

	private static int[] sharedBuffer;

	private SharedState() {
	}

	public static String getSharedValue() {
		return sharedValue;
	}

	public static int[] getSharedBuffer() {
		return sharedBuffer;
	}
}
