/*
 * Identifies a value request by row index, kind and filter, with a hash computed once at
 * construction. fetchValue reads a cell from a DataTable2, or for supplementary requests a row
 * number, and coerces the result by kind: 2 yields text and 3 widens a Long to a Double.
 */
package com.quarelia;

public class TypedValue2 {
	public final boolean ascending;
	public final int rowIndex;
	public final int kind;
	public final BaseFilter key;
	private final int hash;
	private static final String INVALID_ARGUMENT_MESSAGE = decode("");

	public TypedValue2(boolean ascending, int rowIndex, int kind, BaseFilter key) {
		super();
		this.ascending = ascending;
		this.rowIndex = rowIndex;
		this.kind = kind;
		this.key = (BaseFilter) (key.copy());
		// For example, rowIndex 2, kind 3 and a key hash of 10 give (14 + 3) * 7 + 10 = 129.
		this.hash = (((rowIndex * 7) + kind) * 7) + (key.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		// ascending plays no part in equality or the hash, so two keys differing only in direction
		// are equal.
		if (obj instanceof TypedValue2) {
			TypedValue2 that = ((TypedValue2) (obj));
			if ((that.rowIndex) != (rowIndex)) {
				return false;
			}
			if ((that.kind) != (kind)) {
				return false;
			}
			if (!(key.equals(that.key))) {
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return hash;
	}

	public Object fetchValue(DataTable2 context2, boolean supplementary, int l, int rowIndex2) {
		Object objectValue;
		if (supplementary) {
			// Only column 1 is accepted here, and it yields the 1-based row number as a double:
			// row 4 gives 5.0, or "5.0" when kind is 2.
			if (l != 1) {
				throw new IllegalArgumentException(INVALID_ARGUMENT_MESSAGE + supplementary);
			}
			objectValue = (double) (rowIndex2 + 1);
			if (kind != 2) {
				return objectValue;
			}
			return String.valueOf(objectValue);
		}
		objectValue = context2.getValue(l, rowIndex2);
		if (((kind) == 3) && (objectValue instanceof Long)) {
			return new Double(((Long) (objectValue)).doubleValue());
		}

		// A kind-2 value that is neither null nor already a String is replaced by the table's
		// formatted text for that cell.
		if ((((kind) == 2) && (objectValue != null)) && (!(objectValue instanceof String))) {
			objectValue = context2.formatValue(l, rowIndex2, false);
		}
		return objectValue;
	}

	// Reverses the character masking applied to the stored text.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			chars[index] = (char) (chars[index] ^ (63 ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 104;
		case 1:
			return 43;
		case 2:
			return 51;
		case 3:
			return 29;
		case 4:
			return 111;
		case 5:
			return 18;
		default:
			return 22;
		}
	}

}
