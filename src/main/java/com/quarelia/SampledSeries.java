/*
 * Series of type POINT_ICON that keeps one double per point, filled while reading the binary
 * record. readExtra hands the values vector to readInto. readInto skips two leading doubles, then
 * reads exactly count values, so the reader ends after 2 + count doubles. reset checks that the
 * number of values read matches count.
 */
package com.quarelia;

import java.io.IOException;

public class SampledSeries extends SeriesBase {

	/**
	 * Entry i is the value of point i; valueAt reads it.
	 */
	protected final com.quarelia.util.DoubleVector values = new com.quarelia.util.DoubleVector();

	// Encoded string table, decoded when the class is loaded
	private static final String[] STRINGS;

	static {
		String[] strings = new String[2];
		decodeChunks(strings, 0, "", 37, 27);
		STRINGS = strings;
	}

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

	private static char unmaskChar(char c, int pos, int key) {
		int mask;
		switch (pos % 7) {
			case 0:
				mask = 70;
				break;
			case 1:
				mask = 86;
				break;
			case 2:
				mask = 53;
				break;
			case 3:
				mask = 24;
				break;
			case 4:
				mask = 103;
				break;
			case 5:
				mask = 59;
				break;
			default:
				mask = 122;
				break;
		}
		return (char) (c ^ (key ^ mask));
	}

	@Override
	public FeatureType getType() {
		return FeatureType.POINT_ICON;
	}

	public double valueAt(int index) {
		return values.get(index);
	}

	@Override
	protected void readExtra(BinaryReader reader, boolean binaryMode, boolean detectEmptyValues) throws IOException {
		readInto(reader, values, detectEmptyValues);
	}

	/**
	 * Takes the target vector as a parameter, so this same skip-and-read loop can fill any
	 * DoubleVector. count here is the field inherited from SeriesBase and is read at call time, so
	 * it must already hold the point count before this runs.
	 */
	protected void readInto(BinaryReader reader, com.quarelia.util.DoubleVector target, boolean detectEmptyValues) throws IOException {
		// Two leading values are read and discarded
		reader.readDouble();
		reader.readDouble();
		for (int i = 0; i < count; i++) {
			double v = reader.readDouble();
			if (!detectEmptyValues || ValueConverter.isEmptyNumber(v)) {
				v = Double.NaN;
			}
			target.add(v);
		}
	}

	@Override
	public void reset() throws com.quarelia.util.InvalidDataException {
		super.reset();
		if (values.size() != count) {
			throw new IllegalStateException(STRINGS[0] + count + STRINGS[1] + values.size());
		}
	}
}
