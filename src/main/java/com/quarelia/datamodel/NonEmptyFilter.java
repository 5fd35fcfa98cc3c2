package com.quarelia.datamodel;

import java.util.List;

/**
 * Takes the rows of a result one after another and then hands over the
 * value built from them.
 *
 * @param <T> the type of the value built
 */
public interface NonEmptyFilter<T> {

	/** Takes one row of values, one per column. */
	void writeAll(List<Object> row);

	/** The value built from the rows taken so far. */
	T accept();
}
