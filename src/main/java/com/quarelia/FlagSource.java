package com.quarelia;

/**
 * The shared marker flags that the text writers read (AnalysisResult.toMarkdown). Their normal
 * value is set (not null): the writers then run through all their items.
 */
public final class FlagSource {

	private static int[] flags = new int[0];

	private FlagSource() {
	}

	public static int[] current() {
		return flags;
	}
}
