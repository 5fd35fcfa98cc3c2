package com.quarelia.util;

import java.util.UUID;

/**
 * Makes ids that are unique across runs and machines.
 */
public final class IdGenerator {

	private IdGenerator() {
	}

	/** A new random id (its text is the usual 36-character form). */
	public static UUID next() {
		return UUID.randomUUID();
	}
}
