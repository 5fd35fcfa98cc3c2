/*
 * A ChangeSetProvider that refuses every request: getName returns a name set once in the static
 * initializer, and open always throws an ActionException wrapping an IllegalStateException.
 */
package com.quarelia;

import com.quarelia.util.TaskNode;

public class UnsupportedProvider implements ChangeSetProvider {
	private static final int[] MASK = {66, 37, 124, 107, 68, 57, 96};

	private static final String identifier;

	public static final UnsupportedProvider INSTANCE;

	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= 31 ^ MASK[i % 7];
		identifier = new String(chars).intern();
		// The shared instance is created only after identifier is assigned.
		INSTANCE = new UnsupportedProvider();
	}

	@Override
	public String getName() {
		return identifier;
	}

	@Override
	public ChangeSet open(TaskNode task) throws ActionException {
		throw ActionException.wrap(new IllegalStateException());
	}
}
