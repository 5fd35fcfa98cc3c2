package com.quarelia;

/**
 * The fields that a value filter names by key, each with the label its filter panel shows for it
 * (see {@link ValueFilterPanel#getFieldLabel}).
 */
public enum ValueOption {
	;

	private final String key;
	private final String label;

	ValueOption(final String key, final String label) {
		this.key = key;
		this.label = label;
	}

	/** The field name that a filter condition gives for this option. */
	public String getKey() {
		return key;
	}

	/** The label shown for the field. */
	public String getLabel() {
		return label;
	}
}
