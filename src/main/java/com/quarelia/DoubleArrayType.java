/*
 * Value converter whose values are always treated as doubles. computeValue sums a double[] or
 * long[] over a set of indices, and the class and type lookups always answer with the double type,
 * while every capability flag answers true. readString and readDefault pass the statistics value
 * through unchanged, readObject gives zero, and the display format comes from the statistics
 * source.
 */
package com.quarelia;

import com.quarelia.util.ArrayAggregates;
import com.quarelia.util.IntSet;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

public final class DoubleArrayType extends AbstractValueConverter {

	/**
	 * Message of the IllegalStateException thrown by computeValue for any array class other than
	 * double or long; set once by the static initializer.
	 */
	private static final String errorMessage;
	@Override
	public Object readString(AbstractStatistics s) {
		return s.getValue();
	}

	@Override
	public Double computeValue(Class clazz, Object value, IntSet indices, String name, String format, FormatSettings userContext) {
		// Work on a copy of the indices.
		indices = indices.copy();
	
		// Classes are compared by identity against the TypeTokens constants, so clazz must be
		// exactly one of them; value is then cast to the matching primitive array and summed over
		// the copied indices.
		if (clazz == TypeTokens.DOUBLE_TYPE) { return ArrayAggregates.sumDoubles((double[]) value, indices); }
		if (clazz == TypeTokens.LONG_TYPE) { return ArrayAggregates.sumLongs  ((long[]  ) value, indices); }
	
		// Any other class, including null, ends here, so a caller must check resolveClass or the
		// token beforehand.
		throw new IllegalStateException(errorMessage);
	}

	@Override
	public Object readObject(AbstractStatistics s) {
		// Always a boxed 0.0, whatever the statistics hold.
		return Double.valueOf(0);
	}

	@Override
	public Object readDefault(AbstractStatistics s) {
		return s.getValue();
	}

	@Override
	public ThreadLocalFormat readDisplayType(AbstractStatistics s) {
		return s.getSource().getValueFormatHolder();
	}

	@Override
	public Class resolveClass(Class valueClass) {
		return TypeTokens.DOUBLE_TYPE;
	}

	@Override
	public boolean supportsRange() { return true; }

	@Override
	public boolean isComparable() { return true; }

	@Override
	public boolean isAggregable() { return true; }

	@Override
	public boolean isVisible() { return true; }

	@Override
	public boolean isFiltered() { return true; }
	
	@Override
	public ValueType2 resolveType(ValueType2 valueType) {
		return ValueType2.DOUBLE;
	}
	
	public DoubleArrayType(SortableName enumName, String displayName, SortableName printName, Class[] classes, SortableName valueCount, String jsUtils) {
		super(enumName, displayName, printName, classes, valueCount, jsUtils);
	}
	static {
		// Decodes the obfuscated message text.
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int key;
			switch (index % 7) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 21;
				break;
			case 4:
				key = 104;
				break;
			case 5:
				key = 1;
				break;
			default:
				key = 34;
				break;
			}
			// Each char is XORed with 21 ^ key, where key cycles through seven values by position.
			chars[index] = (char) (chars[index] ^ (21 ^ key));
			index++;
		} while (index < chars.length);
		errorMessage = new String(chars).intern();
	}
	
}
