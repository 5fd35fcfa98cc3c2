package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs the rows of a {@link RecordSet} into one array of longs and back: the row and column counts, then each
 * value in row order as a tag (none, text, whole number, number) and its bits - text as its length and its
 * characters, four to a long. A value is packed as its column's type says: text columns hold each value's text.
 */
final class RecordPacker {

	private static final long NONE = 0, TEXT = 1, LONG = 2, DOUBLE = 3;

	private RecordPacker() {
	}

	static long[] pack(List<FieldMeta> columns, List<? extends List<Object>> records) {
		int width = columns.size();
		long[] out = new long[16];
		int n = 0;
		out[n++] = records.size();
		out[n++] = width;
		for (List<Object> row : records) {
			for (int i = 0; i < width; i++) {
				Object value = i < row.size() ? row.get(i) : null;
				DataType2 type = columns.get(i).dataType;
				String text = null;
				if (value != null && (type == DataType2.STRING || !(value instanceof Number))) {
					text = value.toString();
				}
				int needed = text == null ? 2 : 2 + (text.length() + 3) / 4;
				if (n + needed > out.length) {
					out = java.util.Arrays.copyOf(out, Math.max(out.length * 2, n + needed));
				}
				if (value == null) {
					out[n++] = NONE;
				} else if (text != null) {
					out[n++] = TEXT;
					out[n++] = text.length();
					for (int c = 0; c < text.length(); c += 4) {
						long word = 0;
						for (int k = 0; k < 4 && c + k < text.length(); k++) {
							word |= ((long) text.charAt(c + k)) << (16 * k);
						}
						out[n++] = word;
					}
				} else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
					out[n++] = LONG;
					out[n++] = ((Number) value).longValue();
				} else {
					out[n++] = DOUBLE;
					out[n++] = Double.doubleToRawLongBits(((Number) value).doubleValue());
				}
			}
		}
		return java.util.Arrays.copyOf(out, n);
	}

	static ArrayList<ArrayList<Object>> unpack(long[] packed) {
		int height = (int) packed[0];
		int width = (int) packed[1];
		int n = 2;
		ArrayList<ArrayList<Object>> rows = new ArrayList<>(height);
		for (int r = 0; r < height; r++) {
			ArrayList<Object> row = new ArrayList<>(width);
			for (int i = 0; i < width; i++) {
				long tag = packed[n++];
				if (tag == NONE) {
					row.add(null);
				} else if (tag == TEXT) {
					int length = (int) packed[n++];
					char[] chars = new char[length];
					for (int c = 0; c < length; c += 4) {
						long word = packed[n++];
						for (int k = 0; k < 4 && c + k < length; k++) {
							chars[c + k] = (char) (word >>> (16 * k));
						}
					}
					row.add(new String(chars));
				} else if (tag == LONG) {
					row.add(packed[n++]);
				} else {
					row.add(Double.longBitsToDouble(packed[n++]));
				}
			}
			rows.add(row);
		}
		return rows;
	}
}
