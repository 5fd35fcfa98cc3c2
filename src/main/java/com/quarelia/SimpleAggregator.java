package com.quarelia;

/**
 * The store of the values that a popup menu sets on the cells of one column ({@link PopupMenuPanel}): an
 * {@link Aggregator} that is named by the column's label.
 */
public class SimpleAggregator extends Aggregator<SimpleAggregator> {

	/** Whether the column is the default source of the values that its popup menu sets (the menu's link toggle). */
	public static final BooleanPreference DEFAULT_SOURCE = new BooleanPreference("aggregator.default_source", null, Boolean.FALSE);

	private final String label;

	public SimpleAggregator(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
