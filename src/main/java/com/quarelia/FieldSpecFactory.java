package com.quarelia;

/**
 * Makes the levels of a view's breakdown (the field specs that split its data): a new level
 * splits by the unique values of its field, the default of {@link Breakdown}.
 */
public final class FieldSpecFactory {

	private FieldSpecFactory() {
	}

	/** A new level of a breakdown, with the default settings. */
	public static Breakdown create() {
		return new Breakdown();
	}

	/** A new level for the brushing filter of a view (its brushing type is set by the caller). */
	public static Breakdown createBreakdown() {
		return new Breakdown();
	}
}
