package com.quarelia.entity;

/**
 * Where a logged request comes from ({@link RequestBuilder#setSource}, {@link ImmutableSettings#getOwner()}); the
 * class also keeps the flags that {@link RequestBuilder} reads while it builds.
 */
public class RequestSource {

	private static int[] flags;

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(final int[] flags) {
		RequestSource.flags = flags;
	}
}
