package com.quarelia.dm._legacy;

/**
 * A column of the screener that a filter condition names ({@link LegacyFilterCondition#describe()} shows it by its
 * label). The tree holds no list of the screener's columns with other labels, so a column is shown under its name.
 */
final class LegacyColumns {

	final String name;
	final String label;

	private LegacyColumns(final String name, final String label) {
		this.name = name;
		this.label = label;
	}

	/** The column of the given name. */
	static LegacyColumns forName(final String name) {
		return new LegacyColumns(name, name);
	}
}
