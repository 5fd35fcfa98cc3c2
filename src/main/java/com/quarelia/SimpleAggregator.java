package com.quarelia;

/**
 * The store of the values that a popup menu sets on the cells of one column ({@link PopupMenuPanel}): an
 * {@link Aggregator} that is named by the column's label.
 */
public class SimpleAggregator extends Aggregator<SimpleAggregator> {

	private final String label;

	public SimpleAggregator(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
