/*
 * Tracks how many uses remain for one Criterion. The constructor fixes a non-null resource and a
 * non-negative count, and each consume call takes one use, throwing once none are left.
 */
package com.quarelia.queryapi;

import java.util.Objects;

class UsageCounter {

	private final Criterion resource;

	/**
	 * Never negative, because the constructor rejects negative starts and consume refuses to go
	 * below zero.
	 */
	private int remaining;

	/**
	 * @see #consume
	 */
	UsageCounter(Criterion resource, int remaining) {
		// A start of zero is accepted, but such a counter throws on its first consume.
		if (remaining < 0) {
			throw new IllegalArgumentException(MESSAGES[1] + remaining);
		}
		this.resource = Objects.requireNonNull(resource);
		this.remaining = remaining;
	}

	/**
	 * @see #UsageCounter
	 */
	Criterion getResource() {
		return resource;
	}

	/**
	 * @return The remaining count after this use.
	 * @see #UsageCounter
	 */
	int consume() {
		// Checked before decrementing, so the count stops at zero instead of going negative.
		if (remaining <= 0) {
			throw new IllegalStateException(MESSAGES[0] + remaining);
		}
		// Pre-decrement returns the new count: starting at 2, calls return 1, then 0, then throw.
		return --remaining;
	}

	/**
	 * Message prefixes filled by the static block below; index 0 is used by consume and index 1 by
	 * the constructor.
	 */
	private static final String[] MESSAGES;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// length-prefixed chunks, each decoded with key 7
		char chunkLength = '\u001d';
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 60;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 27;
					break;
				case 5:
					mask = 42;
					break;
				default:
					mask = 12;
					break;
				}
				chars[i] = (char) (chars[i] ^ (7 ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		MESSAGES = decoded;
	}
}
