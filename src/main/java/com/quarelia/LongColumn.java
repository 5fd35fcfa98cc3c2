package com.quarelia;

/**
 * A column of long values: the values and their sorted keys, and the mapping
 * of rows and value ranges to indexes, as LongArrayModel and LongIndexView give them.
 */
public interface LongColumn {

	long[] getLongValues();

	long[] getLongIndices();

	int getColumnCount();

	String getString(int row);

	int[] remapIndexes(int key, int[] result);

	int[] mapIndexes(int index, int[] result);

	int[] lookupRange(long value, int[] result);
}
