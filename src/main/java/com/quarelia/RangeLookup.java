package com.quarelia;

/**
 * A sorted column model of long values that finds where a value lies: what SearchIndexFunction and
 * RowSetSelection ask of a long (or date, or integer) column's model. {@link LongDataModel} is one.
 */
public interface RangeLookup {

	/**
	 * Where the value's range lies in the model, as two ints written into {@code into} (a new array of two where it
	 * is null); negative where the value is not in the model.
	 */
	int[] lookupRange(long value, int[] into);
}
