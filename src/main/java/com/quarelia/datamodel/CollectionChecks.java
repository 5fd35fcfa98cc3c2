package com.quarelia.datamodel;

import java.util.Collection;

/**
 * Checks on the collections of the data model's beans, which may be null.
 */
public final class CollectionChecks {

	private CollectionChecks() {
	}

	/** Answers whether the collection is there and holds at least one element. */
	public static boolean notEmpty(Collection<?> values) {
		return values != null && !values.isEmpty();
	}
}
