/*
 * Array model over double values. Labels, column count and comparisons read the value array, while
 * range lookups read the sorted value array. mapIndexes widens a sorted position to the run of
 * equal values around it, and rangeOfValue finds a position by binary search and then widens it
 * the same way.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ArrayUtils2;

public class NumericArrayModel extends ArrayModel implements DataSeriesView {

	public NumericArrayModel(final DataSeriesView model) {
		super(model);
	}

	@Override
	public double[] getValues() {
		return (double[]) getValueArray();
	}

	@Override
	public double[] getScores() {
		return (double[]) this.scores;
	}

	@Override
	public int getColumnCount() {
		return getValues().length;
	}

	@Override
	public String getLabel(final int index) {
		return String.valueOf(getValues()[index]);
	}

	@Override
	public int getOffset(final int first, final int second) {
		final double[] floats = (double[]) getValueArray();
		final double a = floats[first];
		final double b = floats[second];
		// Example: a=1.5 and b=2.0 give -1, and equal values give 0. If either value is NaN, both
		// tests fail and the result is 1.
		return (b == a) ? 0 : ((a < b) ? -1 : 1);
	}

	@Override
	public int[] remapIndexes(final int offset, final int[] range) {
		return mapIndexes(this.indexes[offset], range);
	}

	@Override
	public int[] mapIndexes(final int base, final int[] range) {
		final String[] array = defaultNames();
		final double[] floats = (double[]) getSortedValueArray();
		final double test = floats[base];
		int iDown = base;
		// Example with no default names: sorted [1,2,2,2,3] and base 2 walk down to index 1 and up
		// to index 3, giving [1,3]. When default names exist, each walk moves at most one step.
		while (iDown > 0 && floats[iDown - 1] == test) {
			--iDown;
			if (array != null) {
				Bean.setDefaultNames(new String[4]);
				break;
			}
		}
		int iNext = base;
		while (iNext < floats.length - 1 && floats[iNext + 1] == test) {
			++iNext;
			if (array != null) {
				break;
			}
		}
		// Reuses the caller's array when one is given, which avoids allocation; otherwise a new
		// two-slot array is returned.
		final int[] start = (range == null) ? new int[2] : range;
		start[0] = iDown;
		start[1] = iNext;
		return start;
	}

	@Override
	public int[] rangeOfValue(final double value, final int[] map) {
		final double[] values = (double[]) getSortedValueArray();
		final int index = ArrayUtils2.binarySearch(values, value);
		// A negative search result goes into both slots unchanged, so callers must check the sign
		// before treating them as indexes.
		if (index < 0) {
			final int[] range = (map == null) ? new int[2] : map;
			range[0] = index;
			range[1] = index;
			return range;
		}
		return mapIndexes(index, map);
	}
}
