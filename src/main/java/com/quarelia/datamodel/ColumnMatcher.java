package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.Triple;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ColumnMatcher {
	// Message fragments, decoded once when the class is initialised
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[12];
		int count = 0;
		String[] blocks = { "", "" };
		char[] firstLengths = { '\u000f', '\u000e' };
		int[] keys = { 28, 46 };
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			char segmentLength = firstLengths[block];
			int pos = 0;
			if (data.length() > 0) while (true) {
				decoded[count++] = decode(data.substring(pos, pos + segmentLength), keys[block]);
				pos += segmentLength;
				if (pos >= data.length()) {
					break;
				}
				// Every further segment is preceded by its length
				segmentLength = data.charAt(pos);
				pos++;
			}
		}
		STRINGS = decoded;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 59;
				break;
			case 1:
				mask = 12;
				break;
			case 2:
				mask = 33;
				break;
			case 3:
				mask = 62;
				break;
			case 4:
				mask = 32;
				break;
			case 5:
				mask = 95;
				break;
			default:
				mask = 90;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/** The columns among the given ones that have the given names (case ignored), in the order of the names. */
	public static List<FormattedColumn> sameColumns(List<FormattedColumn> columns, List<String> names) {
		List<FormattedColumn> result = new ArrayList<>();
		for (String name : names) {
			for (FormattedColumn column : columns) {
				if (column.getName() != null && column.getName().equalsIgnoreCase(name)) {
					result.add(column);
					break;
				}
			}
		}
		return result;
	}

	/** The columns among the given ones that have the given names (case ignored) and one of the given types, in the order of the names. */
	public static List<FormattedColumn> findColumns(List<FormattedColumn> columns, List<String> names, DataType2[] types) {
		List<FormattedColumn> result = new ArrayList<>();
		for (FormattedColumn column : sameColumns(columns, names)) {
			DataType2 type = column.getSpec().dataType;
			for (DataType2 allowed : types) {
				if (allowed == type) {
					result.add(column);
					break;
				}
			}
		}
		return result;
	}

	public static List<FormattedColumn> matchColumns(List<FieldMeta> schemaFields, List<FormattedColumn> columns, boolean lenient, String dataFrameName) throws ValidationException {
		Map<String, FormattedColumn> columnsByName = columns.stream().collect(Collectors.toMap(c -> c.getName(), c -> c));
		List<FormattedColumn> result = new ArrayList<>();
		List<String> missingColumns = new ArrayList<>();
		List<Triple<String, DataType2, DataType2>> mismatchedColumns = new ArrayList<>();
		for (FieldMeta schemaField : schemaFields) {
			if (!columnsByName.containsKey(schemaField.name)) {
				missingColumns.add(schemaField.name);
			} else {
				FormattedColumn columnSource = columnsByName.get(schemaField.name);
				if (columnSource.getDataType() != schemaField.dataType) {
					// In lenient mode a LONG column where a DOUBLE is expected is not reported, but it is left out of the result
					boolean coerce = lenient && schemaField.dataType == DataType2.DOUBLE && columnSource.getDataType() == DataType2.LONG;
					if (!coerce) {
						mismatchedColumns.add(new Triple<>(schemaField.name, schemaField.dataType, columnSource.getDataType()));
					}
					continue;
				}
				result.add(columnSource);
			}
		}
		if (missingColumns.size() != 0 || mismatchedColumns.size() != 0) {
			StringBuilder msg = new StringBuilder();
			if (missingColumns.size() > 0) {
				msg.append(missingColumns.size() == 1 ? STRINGS[1] : STRINGS[7]).append(" ");
				msg.append(missingColumns.stream().collect(Collectors.joining(STRINGS[5], "", STRINGS[10] + dataFrameName)));
			}
			if (mismatchedColumns.size() > 0) {
				msg.append(mismatchedColumns.size() == 1 ? STRINGS[6] : STRINGS[9]).append(" ");
				msg.append(mismatchedColumns.stream().map(p -> p.first + STRINGS[3] + p.third + STRINGS[11] + p.second + "").collect(Collectors.joining(STRINGS[4], "", " " + (mismatchedColumns.size() == 1 ? STRINGS[2] : STRINGS[8]) + STRINGS[0])));
			}
			String error = msg.toString();
			throw new ValidationException(error);
		}
		return result;
	}

}
