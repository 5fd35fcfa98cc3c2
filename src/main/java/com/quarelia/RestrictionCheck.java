package com.quarelia;

/**
 * The check that {@link PreferenceRegistry#registerChecked} makes before it takes a setting in: a setting that
 * names the values it allows must have one of them as its default.
 */
final class RestrictionCheck {

	private RestrictionCheck() {
	}

	static void check(ExactRestriction<?> property) {
		Object value = property.getDefault();
		if (value != null && property.hasRestrictions() && !property.accepts(value)) {
			throw new IllegalArgumentException(property.getKey() + ": " + value);
		}
	}
}
