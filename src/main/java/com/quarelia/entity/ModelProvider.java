package com.quarelia.entity;

/**
 * The shared flag table that the server's session handling consults; present while the server runs.
 */
public final class ModelProvider {

	private static int[] flags = new int[1];

	private ModelProvider() {
	}

	public static int[] getFlags() {
		return flags;
	}
}
