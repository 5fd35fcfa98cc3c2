package com.quarelia.util;

/**
 * A URL path split after its first segment: the segment, and the rest of the path from the slash that ends it.
 */
public final class PathSplit {

	/** The first segment, without slashes; empty where the path starts with two slashes. */
	public final String head;

	/** The rest of the path from its second slash, or null where the path has only one segment. */
	public final String rest;

	public PathSplit(final String head, final String rest) {
		this.head = head;
		this.rest = rest;
	}
}
