/*
 * Keeps metadata for one table: a name, a total, the column metadata, one offset per column and a
 * limit. The constructor also counts how many columns fall under each mode label from
 * describeMode. Labels and report text are read from a static string table that the static
 * initializer fills once through unpack and decode, so every STRINGS index used below depends on
 * that table. toReport and toSummary walk the columns in list order and pair column i with offset
 * i.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.LongAdder;
import java.util.stream.Collectors;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

public class ColumnTable {
	private final String name;
	private final long total;
	private final List<FieldMeta> columns;
	private final List<Long> offsets;
	private final Map<String, LongAdder> countsByType;
	private final int limit;
	private static final String[] STRINGS;

	static {
		// The string table is stored encoded in two packed strings
		String[] strings = new String[23];
		// unpack returns the next free index, so the second call writes after the entries of the
		// first; together they must fit in the 23 slots.
		int count = unpack("", '$', 20, strings, 0);
		unpack("", '\u0017', 3, strings, count);
		STRINGS = strings;
	}

	/**
	 * Splits a packed string into length-prefixed chunks and decodes each of them
	 * into the given array, starting at the given index.
	 *
	 * @return The index after the last decoded entry
	 */
	private static int unpack(String packed, char firstLength, int mask, String[] out, int count) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return count;
		while (true) {
			// If a length char points past the end of packed, substring throws
			// StringIndexOutOfBoundsException.
			out[count++] = decode(packed.substring(pos, pos + length), mask);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk, int mask) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int key;
			// The key cycles through seven values by position, and positions 0 and 6 share a key.
			switch (i % 7) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 123;
				break;
			case 4:
				key = 102;
				break;
			case 5:
				key = 66;
				break;
			default:
				key = 91;
				break;
			}
			// XOR with (mask ^ key) is its own inverse, so the same routine turns a plain chunk
			// into stored form and back.
			chars[i] = (char) (chars[i] ^ (mask ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public ColumnTable(String name, List<FieldMeta> columns, long total, List<Long> offsets, int limit) {
		this.name = name;
		this.columns = columns;
		this.total = total;
		this.offsets = offsets;
		// Counts are computed once here, so later changes to the columns list are not reflected in
		// countsByType.
		this.countsByType = countModes(columns);
		this.limit = limit;
	}

	public String getName() {
		return name;
	}

	public long getRowCount() {
		// This is the number of columns, and the report and summary use it as each column's row
		// total.
		return columns.size();
	}

	public long getTotal() {
		return total;
	}

	public long getOffset(int i) {
		// Offsets are indexed in step with columns, and an index outside the offsets list throws
		// IndexOutOfBoundsException.
		return offsets.get(i);
	}

	public long getCount(String type) {
		// type must be a label produced by countModes. Otherwise get returns null and longValue
		// throws NullPointerException.
		return countsByType.get(type).longValue();
	}

	public Map<String, LongAdder> getCounts() {
		// The live map is returned, so changes made through it also change what getCount reports.
		return countsByType;
	}

	public List<FieldMeta> getColumns() {
		return columns;
	}

	public static String describeMode(DataType2 s) {
		// Exactly four constants get labels, and any other constant throws
		// IllegalArgumentException. Because this is a switch on an enum, a null argument throws
		// NullPointerException.
		switch (s) {
		case dimension:
			return STRINGS[9];
		case attribute:
			return STRINGS[4];
		case measure:
			return STRINGS[2];
		case source:
			return STRINGS[7];
		default:
			throw new IllegalArgumentException(STRINGS[13] + s);
		}
	}

	private static Map<String, LongAdder> countModes(List<FieldMeta> columns) {
		Map<String, LongAdder> counts = new HashMap<>();
		for (FieldMeta column : columns) {
			// Each label comes from the same static table, so equal modes share one key. For
			// example, modes dimension, measure, dimension give two keys with counts 2 and 1.
			String mode = describeMode(column.dataType);
			if (!counts.containsKey(mode)) {
				counts.put(mode, new LongAdder());
			}
			counts.get(mode).increment();
		}
		return counts;
	}

	public String toReport() {
		StringBuilder buf = new StringBuilder();
		buf.append("");
		buf.append(STRINGS[19]);
		buf.append(STRINGS[17] + getTotal() + STRINGS[16] + getTotal() + "\n");

		buf.append(STRINGS[5] + getRowCount() + STRINGS[18]);
		buf.append(STRINGS[0]);

		for (int i = 0; i < getColumns().size(); i++) {
			FieldMeta col = getColumns().get(i);

			String name = col.name;
			long totalRows = getRowCount();
			// For example, with 5 columns and offset 2 at index i, sizeAfter is 3.
			long sizeAfter = getRowCount() - getOffset(i);
			String mode = describeMode(col.getConnection());

			buf.append(i + STRINGS[14] + name + STRINGS[15] + totalRows + STRINGS[15] + sizeAfter + STRINGS[1] + mode
					+ "\n");
		}

		// HashMap iteration order is unspecified, so the order of entries in the summary can
		// differ between runs.
		String summary = getCounts().entrySet().stream()
				.map(entry -> entry.getKey() + "" + entry.getValue().longValue() + "")
				.collect(Collectors.joining(STRINGS[6]));
		buf.append(STRINGS[11] + summary + "\n");
		buf.append(STRINGS[12]);

		buf.append("");
		return buf.toString();
	}

	public String toSummary(String name) {
		StringBuilder buf = new StringBuilder();

		// The parameter name shadows the field, so the caller's name is used here and not the
		// table's name.
		buf.append(name + STRINGS[22]);
		buf.append(STRINGS[10] + getRowCount() + STRINGS[3]);
		buf.append(STRINGS[21]);

		for (int i = 0; i < getColumns().size(); i++) {
			FieldMeta col = getColumns().get(i);

			String colId = col.name;
			long totalRows = getRowCount();
			String colMode = describeMode(col.getConnection());
			// The title is read from getConnection(), the same object that describeMode gets on
			// the line above.
			String colName = col.getConnection().title;

			buf.append(i + STRINGS[15] + colId + STRINGS[15] + totalRows + STRINGS[15] + colMode + STRINGS[20]
					+ colName + STRINGS[8]);
		}

		return buf.toString();
	}

	public int getLimit() {
		return limit;
	}

}
