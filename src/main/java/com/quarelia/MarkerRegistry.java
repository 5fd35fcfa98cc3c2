package com.quarelia;

/**
 * Holds the marker snapshot that bean hash codes read (null until one is taken), as SourceRegistry holds its flags.
 */
public final class MarkerRegistry {

	private static int[] snapshot;

	private MarkerRegistry() {
	}

	public static int[] snapshot() {
		return snapshot;
	}
}
