package com.quarelia.util;

/**
 * Counts the marks that a long piece of work sets as it passes its stages.
 */
public final class Checkpoints {

	private static int marks;

	private Checkpoints() {
	}

	/** Counts one more stage passed. */
	public static void mark() {
		marks++;
	}
}
