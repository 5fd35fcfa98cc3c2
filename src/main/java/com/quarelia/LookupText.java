package com.quarelia;

import com.quarelia.util.Messages;

/** The texts of the lookups: the description of a lookup key is the program's message under that key. */
public final class LookupText {

	private LookupText() {
	}

	/** The description of the lookup key: the message under the key (the key itself where the program has none). */
	public static String describe(String key) {
		return Messages.get(key);
	}
}
