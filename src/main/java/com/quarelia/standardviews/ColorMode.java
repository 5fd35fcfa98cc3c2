package com.quarelia.standardviews;

/**
 * How the cells of a pivot view are coloured ({@link PivotView#currentMode} holds the key): not at all, by their sort
 * order, or scaled within their column or within their row.
 */
public enum ColorMode {
	NONE("none"),
	SORT_ORDER("sortOrder"),
	COLUMN("column"),
	ROW("row");

	private final String key;

	ColorMode(final String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
