/*
 * Runs a query over a connector datasource and its inputs and exposes the results page by page.
 * The constructor builds a FilteredPageSource through QueryFactory2 with a ColumnFilter over the
 * requested names and missing-value policy. It then reads one page and turns its typed columns
 * into ConfigNode fields. createColumnSet and getTable each call nextPage again, and release hands
 * cleanup to the page source.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.QueryFactory2;
import com.quarelia.Resolution;
import com.quarelia.DataSource2;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;

import java.util.Collection;
import java.util.List;
import com.quarelia.datamodel.ColumnSet2;
import com.quarelia.datamodel.ConfigNode;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.MissingValueBehaviour;
import com.quarelia.datamodel.Reader2;
import com.quarelia.datamodel.SourceHolder;
import com.quarelia.datamodel.ColumnFilter;
import com.quarelia.datamodel.LongColumn;
import com.quarelia.datamodel.LongRange;
import com.quarelia.datamodel.Job2;
import com.quarelia.datamodel.FilteredPageSource;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.StringColumn;

public class QueryResult implements SourceHolder {

	private final FilteredPageSource result;
	private final Job2<ConfigNode> fields;

	public QueryResult(ConnectorParameter datasource, List<ConnectorParameter> inputs, Reader2 query, Grid resolution,
			List<String> fieldNames, MissingValueBehaviour missingValuePolicy) throws Exception {
		super();
		this.result = QueryFactory2.createFromInput(datasource, inputs, query, resolution, new ColumnFilter(fieldNames, missingValuePolicy, true), (DataType2[]) null);
		// This page is used only to describe the columns; createColumnSet and getTable call
		// nextPage themselves.
		this.fields = buildFields(result.nextPage(), fieldNames);
	}

	/**
	 * Throws ContextException when no page is available. Only long, date, double and string
	 * columns matching nameFilter are kept, sorted by ascending columnIndex, and each node
	 * receives the list's current size as its index argument.
	 */
	private Job2<ConfigNode> buildFields(DataTable table, List<String> nameFilter) throws ContextException {
		if (table == null) {
			throw new ContextException(strings[1]);
		}
		final Job2<ConfigNode> list = new Job2<>();
		table.selectRows(nameFilter,
				new DataType2[] { DataType2.LONG, DataType2.DATE, DataType2.DOUBLE, DataType2.STRING }).stream()
				.sorted((FormattedColumn o1, FormattedColumn o2) -> Integer.compare(o1.columnIndex, o2.columnIndex))
				.forEach(column -> list.add(createNode(column, list)));
		return list;
	}

	public ColumnSet2 createColumnSet() throws Exception {
		final DataTable table = result.nextPage();
		if (table == null) {
			// Null means no further page, so no ColumnSet2 is built.
			return null;
		}
		return new ColumnSet2(table, fields);
	}

	public DataTable getTable() throws Exception {
		return result.nextPage();
	}

	public void release() {
		result.release();
	}

	@Override
	public DataSource2 getSource3() {
		return result.getSource3();
	}

	/**
	 * DATE becomes a LongRange and DOUBLE a DoubleSampleField; a type outside the four cases falls
	 * through to an IllegalArgumentException.
	 */
	public ConfigNode createNode(FormattedColumn column, Job2<ConfigNode> list) {
		switch (column.getDataType()) {
		case LONG:
			return new LongColumn(column, list.size(), list.getContext());
		case DOUBLE:
			return new DoubleSampleField(column, list.size(), list.getContext());
		case DATE:
			return new LongRange(column, list.size(), list.getContext());
		case STRING:
			return new StringColumn(column, list.size(), list.getContext());
		}
		throw new IllegalArgumentException(strings[0]);
	}

	public Job2<ConfigNode> getFields() {
		return fields.copy();
	}

	public Job2<ConfigNode> getVisibleFields() {
		return fields.visibleOnly();
	}

	private static final String[] strings;

	// decodes the string constants of this class
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0011';
		int offset = -1;

		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			// a chunk of at most one character is decoded before its length is checked
			boolean first = chars.length <= 1;
			while (first || pos < chars.length) {
				first = false;
				int key;
				switch (pos % 7) {
					case 0:
						key = 48;
						break;
					case 1:
						key = 64;
						break;
					case 2:
						key = 105;
						break;
					case 3:
						key = 12;
						break;
					case 4:
						key = 115;
						break;
					case 5:
						key = 92;
						break;
					default:
						key = 43;
						break;
				}
				// XORs each character with this class's fixed value combined with one of seven
				// keys chosen by position.
				chars[pos] = (char) (chars[pos] ^ (60 ^ key));
				pos++;
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}

		strings = decoded;
	}
}
