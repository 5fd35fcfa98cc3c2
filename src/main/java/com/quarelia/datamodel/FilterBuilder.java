package com.quarelia.datamodel;

/**
 * Builds the requirements ({@link ChartLayout}) of a block from a field clause and the clause that stands
 * in where the first does not hold.
 */
public final class FilterBuilder {

	private final BaseHelper first;

	private FilterBuilder(BaseHelper first) {
		this.first = first;
	}

	/** Starts the requirements with the given clause. */
	public static FilterBuilder of(BaseHelper clause) {
		return new FilterBuilder(clause);
	}

	/** The requirements whose filter tree holds where the first clause or the given one holds. */
	public ChartLayout orElse(BaseHelper other) {
		return ChartLayouts.of(new OrFilter(first, other));
	}
}
