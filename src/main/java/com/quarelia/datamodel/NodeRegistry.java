package com.quarelia.datamodel;

/**
 * The dictionary of the n-grams that a {@link Tokeniser} finds: each gram gets an id and keeps the text it was first
 * found as, and each gram has the links from the longer grams that were found around it. It is the
 * {@link SourceRecord} of the topic model (the term names a {@link com.quarelia.dm.TermNode} labels itself with).
 */
public class NodeRegistry extends SourceRecord {

	private static int[] guard = new int[1];

	public static int[] getGuard() {
		return guard;
	}
}
