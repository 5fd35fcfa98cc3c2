package com.quarelia;

import com.quarelia.util.LevelScale;

/**
 * The kind of the elements of an array column (ArrayValue, ArrayValueGetter): whether each element is a collection of
 * values (the column holds several per row), and the level scale that the values are formatted by.
 */
public class ArrayElements {

	private final boolean collection;
	private final LevelScale format;

	public ArrayElements(boolean collection, LevelScale format) {
		this.collection = collection;
		this.format = format;
	}

	/** Whether each element is a collection of values. */
	public boolean isCollection() {
		return collection;
	}

	/** The description of the elements that their format is read from: this kind itself. */
	public ArrayElements getSchema() {
		return this;
	}

	/** The level scale that the values of the elements are formatted by; null where the array has none. */
	public LevelScale getFormat() {
		return format;
	}
}
