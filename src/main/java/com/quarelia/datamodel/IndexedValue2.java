package com.quarelia.datamodel;

/**
 * A value for one position of a {@link DoubleVector} ({@link DoubleVector#addEntry}). Named beside {@link IndexedValue},
 * which is a field's index with a fallback text and can't serve.
 */
public final class IndexedValue2 {

	public final Integer index;

	public final double value;

	public IndexedValue2(final Integer index, final double value) {
		this.index = index;
		this.value = value;
	}
}
