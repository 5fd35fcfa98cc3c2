package com.quarelia.datamodel;

import java.io.IOException;

/**
 * Collects the distinct text values of a column's sorted buckets into one comma-separated text
 * (the unique-values label of {@link UniqueValuesIndex}), as {@link LongListBuilder} does for numbers.
 */
class TextBuffer implements Accumulator2 {

	private final StringBuilder buffer = new StringBuilder();
	private String lastValue = null;

	@Override
	public boolean tryAppend(final String value) throws IOException {
		if (!value.equals(lastValue)) {
			if (lastValue != null) {
				buffer.append(',');
			}
			buffer.append(value);
			lastValue = value;
		}
		return true;
	}

	@Override
	public void finish() throws IOException {
	}

	String getText() {
		return buffer.toString();
	}
}
