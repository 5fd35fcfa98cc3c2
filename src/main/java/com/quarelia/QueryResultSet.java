/*
 * Exposes the default query source of a Connection2 as a row source and converts its cell values
 * into plain types. The constructor fixes the row count, either as given or by running a count
 * query, then checks the start position and loads the column definitions from the schema.
 * Iteration is handed to RowIterator2, which gets this object, so its package-private connection,
 * rowCount, position and pageSize fields are visible to it. The static convertRows rewrites
 * fetched rows in place.
 */
package com.quarelia;

import com.quarelia.queryapi.Connection2;

import com.quarelia.queryapi.AggregateQuery;
import com.quarelia.queryapi.DefaultQuerySource;
import com.quarelia.queryapi.QueryException;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.TableQueryOutput;
import com.quarelia.queryapi.ValueRange2;
import com.quarelia.util.DataException;
import com.quarelia.util.ErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QueryResultSet implements RowSource2 {

	/**
	 * Entries are picked by index below, both as query arguments (indexes 3 and 5) and as error
	 * message text.
	 */
	private static final String[] strings;

	// Decodes the class's string table.
	static {
		final String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int length = data.length();
		int segmentLength = '/';
		int index = -1;
		if (length > 0) decode:
		while (true) {
			int key = 56;
			index++;
			String segment = data.substring(index, index + segmentLength);
			boolean secondChunk = false;
			while (true) {
				final char[] chars = segment.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
						case 0: {
							mask = 108;
							break;
						}
						case 1: {
							mask = 32;
							break;
						}
						case 2: {
							mask = 65;
							break;
						}
						case 3: {
							mask = 85;
							break;
						}
						case 4: {
							mask = 23;
							break;
						}
						case 5: {
							mask = 39;
							break;
						}
						default: {
							mask = 22;
							break;
						}
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				index += segmentLength;
				if (index < length) {
					segmentLength = data.charAt(index);
					if (!secondChunk) {
						continue decode;
					}
				} else if (secondChunk) {
					break decode;
				} else {
					data = "";
					length = data.length();
					segmentLength = 19;
					index = -1;
				}
				key = 32;
				index++;
				segment = data.substring(index, index + segmentLength);
				secondChunk = true;
			}
		}
		strings = decoded;
	}

	private static final boolean verbose = false;
	final Connection2 connection;
	private static final int DEFAULT_PAGE_SIZE = 50000;
	private List<RequestContext> columns;
	final long rowCount;
	long position;
	final int pageSize;

	/**
	 * For every failing QueryException, a fatal one is rethrown through ErrorLogger.wrap and any
	 * other is printed and replaced by a DataException. rowCount must be set before setPosition,
	 * because that method checks against it.
	 */
	public QueryResultSet(final Connection2 connection, final Long rowCount, final Integer pageSize, final Long position) {
		this.connection = connection;
		if (rowCount != null) {
			this.rowCount = rowCount;
		} else {
			final TableQueryOutput output;
			try {
				output = connection.queryTable(AggregateQuery.ofCount(DefaultQuerySource.INSTANCE), null, QueryResultSet.strings[3], null);
			} catch (final QueryException e) {
				if (e.isFatal()) {
					throw ErrorLogger.wrap(e);
				}
				e.printStackTrace();
				throw new DataException(QueryResultSet.strings[0]);
			}
			final long count;
			try {
				// The count query's result is read from row 0, column 0 and narrowed to long.
				count = ((Number) output.cell(0, 0)).longValue();
			} catch (final NumberFormatException e) {
				e.printStackTrace();
				throw new DataException(QueryResultSet.strings[4]);
			}
			this.rowCount = count;
		}
		this.setPosition(position);
		// Called here so that a schema query failure shows up at construction, not at first use.
		this.getColumns();
		// A null page size falls back to 50000 rows.
		this.pageSize = ((pageSize != null) ? ((int) pageSize) : 50000);
	}

	/**
	 * A null position means 0. A position equal to rowCount is accepted as the end, so with
	 * rowCount 10, position 10 passes and 11 throws IllegalArgumentException.
	 */
	public void setPosition(final Long position) {
		if (position == null) {
			this.position = 0L;
		} else {
			this.position = (long) position;
		}
		if (this.position > this.rowCount) {
			throw new IllegalArgumentException(QueryResultSet.strings[2]);
		}
	}

	@Override
	public List<RequestContext> getColumns() {
		if (this.columns == null) {
			final SchemaFieldsQueryOutput output;
			try {
				output = this.connection.querySchema(DefaultQuerySource.INSTANCE, QueryResultSet.strings[5], null);
			} catch (final QueryException e) {
				if (e.isFatal()) {
					throw ErrorLogger.wrap(e);
				}
				e.printStackTrace();
				throw new DataException(QueryResultSet.strings[6]);
			}
			this.columns = new ArrayList<RequestContext>();
			final Iterator<?> iterator = output.fields.iterator();
			while (iterator.hasNext()) {
				this.columns.add(ColumnDef.fromSnapshot((SchemaField) iterator.next()));
			}
		}
		return this.columns;
	}

	@Override
	public void close() throws IOException {
	}

	public long getRowCount() {
		return this.rowCount;
	}

	@Override
	public Iterator<List<Object>> iterator() {
		return new RowIterator2(this);
	}

	/**
	 * Converts each row in place, as described for convertRow.
	 */
	public static void convertRows(final ArrayList<ArrayList<Object>> list) {
		for (int i = 0; i < list.size(); ++i) {
			convertRow(list.get(i));
		}
	}

	/**
	 * Nulls and Strings stay as they are. A Number becomes a double, so Integer 3 becomes 3.0. A
	 * Date becomes its epoch milliseconds. A ValueRange2 is replaced by its lower bound, converted
	 * by the same two rules. Any other type throws IllegalStateException naming the class.
	 */
	private static void convertRow(final ArrayList<Object> list) {
		for (int i = 0; i < list.size(); ++i) {
			final Object value = list.get(i);
			if (value != null && !(value instanceof String)) {
				if (value instanceof Number) {
					list.set(i, ((Number) value).doubleValue());
					continue;
				}
				if (value instanceof Date) {
					list.set(i, ((Date) value).getTime());
					continue;
				}
				if (!(value instanceof ValueRange2)) {
					throw new IllegalStateException(QueryResultSet.strings[7] + value.getClass().getName());
				}
				final Object lower = ((ValueRange2) value).lower;
				if (lower instanceof Number) {
					list.set(i, ((Number) lower).doubleValue());
					continue;
				}
				if (lower instanceof Date) {
					list.set(i, ((Date) lower).getTime());
					continue;
				}
				// Reached when a range's lower bound is neither a Number nor a Date.
				throw new IllegalStateException(QueryResultSet.strings[1] + lower.getClass().getName());
			}
		}
	}
}
