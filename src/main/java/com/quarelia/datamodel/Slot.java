package com.quarelia.datamodel;

/**
 * A single (row, column, value) triple for one cell of a matrix.
 */
public class Slot {
    /** Row index within the matrix. */
    public final int value;
    /** Column index within the matrix. */
    public final int column;
    /** Stored value; may be {@code null}. */
    public final Double value2;

    private static final String[] constants = decode("", 4, 3);

    public Slot(int value, int column) {
        this(value, column, null);
    }

    public Slot(int value, int column, Double value1) {
    		this.value = value;
    		this.column = column;
    		this.value2 = value1;
    }

	@Override
	public String toString() {
		return value2 != null
				? value + constants[1] + value2 + constants[0] + column
				: value + constants[2] + column;
	}

	// splits the packed text into length-prefixed parts and unmasks each one
	private static String[] decode(String packed, int firstLength, int count) {
		String[] result = new String[count];
		int index = 0;
		int start = 0;
		int length = firstLength;
		if (packed.isEmpty()) return result;
		while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			int pos = 0;
			do {
				chars[pos] = unmask(chars[pos], pos);
				pos++;
			} while (pos < chars.length);
			result[index++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				return result;
			length = packed.charAt(start);
			start++;
		}
	}

	private static char unmask(char value, int position) {
		int key;
		switch (position % 7) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 5;
				break;
			case 4:
				key = 87;
				break;
			case 5:
				key = 53;
				break;
			default:
				key = 14;
				break;
		}
		return (char) (value ^ (32 ^ key));
	}
}
