package com.quarelia.util;

import java.util.function.BooleanSupplier;

/**
 * A consistency check of the {@link AssertionRegistry}: its description, and the condition that is true when it fails.
 */
final class ConsistencyCheck {

	final String description;

	final BooleanSupplier condition;

	ConsistencyCheck(final String description, final BooleanSupplier condition) {
		this.description = description;
		this.condition = condition;
	}
}
