/*
 * Merges two data types into one, or fails with EvalException.
 */
package com.quarelia;

public interface Merger {
	DataType merge(DataType first, DataType second) throws EvalException;
}
