package com.quarelia.datamodel;

/**
 * Gives the value of a generated column at a row ({@link RangeFunction} reads its rows through one).
 *
 * @param <TYPE> the type of the values
 */
public interface RowValueFunction<TYPE> {

	TYPE valueAt(long row);
}
