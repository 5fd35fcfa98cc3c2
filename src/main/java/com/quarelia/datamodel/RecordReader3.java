/*
 * Reads one record from a DataTable as a Settings2 built from two maps, column name to value and
 * column name to data type. getRecord takes the value list at the given index and uses each column
 * descriptor's columnIndex to pick that column's value. It keeps every column, or only those whose
 * names are in the filter set. The filtered path may also reset the shared IterationRunner prefix
 * afterwards.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;

public class RecordReader3 {
	public final DataTable source;
	public final Set<String> names;
	public final Set<String> filter;

	public RecordReader3(DataTable source, Set<String> filter, Set<String> names) {
		this.filter = filter;
		this.names = names;
		this.source = source;
	}

	public Settings2 getRecord(int index) throws ContextException {
		String currentVar = IterationRunner.getPrefix();

		// Only the upper bound is checked here. An index equal to getColumnCount is already out of
		// range.
		if (index >= source.getColumnCount())
			throw new ContextException(errorMessage);

		List<?> colValues = source.getColumnValues(index);

		List<FormattedColumn> columns = source.getRows();
		// Both maps are keyed by column name, so when two columns share a name only the later
		// one's value and type remain.
		Map<String, Object> values = new HashMap<String, Object>();
		Map<String, DataType2> types = new HashMap<String, DataType2>();

		// A null filter means no filtering. This branch returns directly and never reaches the
		// prefix reset below.
		if(filter == null) {
			for (FormattedColumn column : columns) {
				String name = column.getName();
				values.put(name, colValues.get(column.columnIndex));
				types.put(name, column.getDataType());
				if(currentVar == null)
					break;
			}
			return new Settings2(values, types);
		}
		else {
			for (FormattedColumn column : columns) {
				if(filter.contains(column.getName())) {
					String name = column.getName();
					values.put(name, colValues.get(column.columnIndex));
					types.put(name, column.getDataType());
				}
				if(currentVar == null)
					break;
			}
		}

		final Settings2 records = new Settings2(values, types);

		// Sets the shared IterationRunner prefix to an empty string when no registry instance
		// exists, which changes what later getPrefix callers see.
		if(Bean.getRegistryInstance() == null)
			IterationRunner.setPrefix("");
		return records;
	}

	private static final String errorMessage;
	// decodes the obfuscated message text
	static {
		// Each character is XORed with 34 ^ mask, where mask cycles through seven constants by
		// index % 7.
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 18;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 35;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 26;
					break;
				default:
					mask = 51;
					break;
			}
			chars[index] = (char) (chars[index] ^ (34 ^ mask));
			index++;
		} while (index < chars.length);
		errorMessage = (new String(chars)).intern();
	}
}
