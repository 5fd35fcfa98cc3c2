package com.quarelia.datamodel;

/**
 * The column config values that the data model tells apart: which special values a row may hold
 * in its columns and still match.
 */
public enum ColumnConfig {
	NULLS_AND_INFINITIES(true, false, true),
	NULLS_AND_NANS_AND_INFINITIES(true, true, true);

	private final boolean nulls;
	private final boolean nans;
	private final boolean infinities;

	ColumnConfig(boolean nulls, boolean nans, boolean infinities) {
		this.nulls = nulls;
		this.nans = nans;
		this.infinities = infinities;
	}

	public boolean allowNulls() {
		return nulls;
	}

	public boolean allowNaN() {
		return nans;
	}

	public boolean allowInfinite() {
		return infinities;
	}
}
