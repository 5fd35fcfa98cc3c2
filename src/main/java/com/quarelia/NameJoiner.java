/*
 * Combines two names into one string by putting a fixed separator between them and passing the
 * result through UrlHandlerRegistrar.resolve. The separator is decoded once, in the static block.
 */
package com.quarelia;

import com.quarelia.util.UrlHandlerRegistrar;

class NameJoiner implements PairCombiner {

	final EditorContext owner;

	private static final String separator;

	// decode the packed separator
	static {
		char[] buffer = "".toCharArray();
		int position = 0;
		int mask = 53;

		// The guard matters because do-while runs its body at least once and would index into an
		// empty array. Each char is XORed with mask 53 and with a key picked by position % 7.
		if (buffer.length != 0) do {
			buffer[position] ^= mask ^ ((position % 7) == 0 ? 27
					: ((position % 7) == 1 ? 86
							: ((position % 7) == 2 ? 101 : ((position % 7) == 3 ? 72 : ((position % 7) == 4 ? 80
									: ((position % 7) == 5) ? 95 : 50)))));
			position++;
		} while (position < buffer.length);

		separator = new String(buffer).intern();
	}

	NameJoiner(EditorContext owner) {
		this.owner = owner;
	}

	@Override
	public String combine(String name1, String name2) {
		return UrlHandlerRegistrar.resolve((name1 + separator) + name2);
	}
}
