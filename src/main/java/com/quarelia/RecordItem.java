/*
 * Collects pairs of doubles in two parallel vectors with a running count. Each add appends one x
 * and one y and increments the count, so index i in both vectors refers to the same pair. On
 * reset, the base reset runs first; then the record is rejected if it has no pairs or if either
 * vector's size differs from the count.
 */
package com.quarelia;

public class RecordItem extends ItemHolder {

	/**
	 * Holds the first values; entry i pairs with entry i of yValues.
	 */
	private final com.quarelia.util.DoubleVector xValues = new com.quarelia.util.DoubleVector();

	private final com.quarelia.util.DoubleVector yValues = new com.quarelia.util.DoubleVector();

	/**
	 * Incremented once per add, so it should equal the size of both vectors; reset checks this.
	 */
	protected int count = 0;

	// Encoded string table, decoded when the class is loaded
	private static final String[] STRINGS;

	static {
		String[] strings = new String[5];
		int index = decodeChunks(strings, 0, "", 7, 104);
		decodeChunks(strings, index, "", 37, 12);
		STRINGS = strings;
	}

	/**
	 * Splits data into consecutive chunks and stores each unmasked chunk in the next slot of
	 * target. The first chunk's length is passed in, and each later chunk's length is the char
	 * just after the previous chunk, which the loop's offset++ then skips. For example, "abc" +
	 * (char) 3 + "def" with chunkLength 3 yields two entries. Returns the next free index, so a
	 * second call can continue filling the same array.
	 */
	private static int decodeChunks(String[] target, int index, String data, int chunkLength, int key) {
		int length = data.length();
		int offset = -1;
		if (length == 0) return index;
		while (true) {
			offset++;
			target[index++] = unmask(data.substring(offset, offset + chunkLength).toCharArray(), key);
			if ((offset += chunkLength) >= length) {
				return index;
			}
			chunkLength = data.charAt(offset);
		}
	}

	private static String unmask(char[] chars, int key) {
		int pos = 0;
		// A chunk of at most one character is unmasked before the bounds check
		if (chars.length <= 1) {
			chars[pos] = unmaskChar(chars[pos], pos, key);
			pos++;
		}
		for (; pos < chars.length; pos++) {
			chars[pos] = unmaskChar(chars[pos], pos, key);
		}
		return new String(chars).intern();
	}

	/**
	 * XORs the char with the key combined with one of seven masks chosen by position modulo 7, so
	 * applying the same key and position again gives back the input.
	 */
	private static char unmaskChar(char c, int pos, int key) {
		int mask;
		switch (pos % 7) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 12;
				break;
			case 2:
				mask = 54;
				break;
			case 3:
				mask = 84;
				break;
			case 4:
				mask = 39;
				break;
			case 5:
				mask = 89;
				break;
			default:
				mask = 63;
				break;
		}
		return (char) (c ^ (key ^ mask));
	}

	public int getCount() {
		return count;
	}

	public double getX(int index) {
		return xValues.get(index);
	}

	public double getY(int index) {
		return yValues.get(index);
	}

	/**
	 * Both vectors grow before count++, so their sizes and count stay equal.
	 */
	public void add(PointValue item) {
		xValues.add(item.getFirst());
		yValues.add(item.getSecond());
		count++;
	}

	@Override
	public void reset() throws com.quarelia.util.InvalidDataException {
		super.reset();
		if (count == 0) {
			throw new com.quarelia.util.InvalidDataException(STRINGS[2]);
		}
		if (xValues.size() != count) {
			throw new IllegalStateException(STRINGS[4] + count + STRINGS[0] + xValues.size());
		}
		if (yValues.size() != count) {
			throw new IllegalStateException(STRINGS[3] + count + STRINGS[1] + yValues.size());
		}
	}
}
