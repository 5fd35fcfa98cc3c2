/*
 * Collects parameter values row by row into typed column containers and exposes them as a
 * DataTable. setRows must come first: it reads each RequestContext's type and name, creates one
 * container per column through createConverter, and builds an initial table. bindRow and bindRows
 * then append values to those same containers, and close builds a new table over them. getVersion
 * reports the current table's row count, and clear drops the table.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DateList;
import com.quarelia.util.DoubleVector;
import com.quarelia.util.Errors;
import com.quarelia.util.IndexedValue;
import com.quarelia.util.LongArrayList;

public class ParameterBinder<T extends RequestContext> implements ParameterSource<T> {

	/**
	 * Table over the current containers; replaced by setRows and close, and null before setRows or
	 * after clear.
	 */
	private DataTable query;
	private final FormatSettings connection;

	private String[] columnNames;
	/**
	 * One container per column, aligned by index with columnNames and with the cells of each bound
	 * row.
	 */
	private Object[] values;

	private List<T> rows;

	/**
	 * Shared by all instances; the static initializer sets it, and bindRow resets it when Bean has
	 * no registry instance.
	 */
	private static String sessionKey;
	private static final String[] strings;

	static {
		// Decodes the message fragments: a first block keyed with 119, then a second block keyed with 77
		String[] parts = new String[4];
		int partIndex = 0;
		String data = "";
		int dataLength = data.length();
		setSessionKey("");
		char chunkLen = 12;
		int pos = -1;

		if (dataLength == 0) strings = parts; else outer: while (true) {
			int key = 119;
			pos += 1;
			String chunk = data.substring(pos, pos + chunkLen);
			int mode = -1;

			while (true) {
				char[] chars = chunk.toCharArray();
				int charLength = chars.length;
				int charIndex = 0;

				// the first character is decoded even when the chunk is shorter than two
				do {
					int maskValue;

					switch (charIndex % 7) {
						case 0:
							maskValue = 92;
							break;
						case 1:
							maskValue = 17;
							break;
						case 2:
							maskValue = 17;
							break;
						case 3:
							maskValue = 78;
							break;
						case 4:
							maskValue = 21;
							break;
						case 5:
							maskValue = 79;
							break;
						default:
							maskValue = 55;
					}

					chars[charIndex] = (char) (chars[charIndex] ^ (key ^ maskValue));
					charIndex++;
				} while (charLength > charIndex);

				String current = new String(chars).intern();

				switch (mode) {
					default:
						parts[partIndex++] = current;
						pos += chunkLen;

						if (pos < dataLength) {
							chunkLen = data.charAt(pos);
							continue outer;
						}

						// Once the first block runs out, the walk restarts on the second block
						// with chunk length 11, and mode 0 makes the end of that block finish the
						// whole loop.
						data = "";
						dataLength = data.length();
						chunkLen = 11;
						pos = -1;
						break;
					case 0:
						parts[partIndex++] = current;
						pos += chunkLen;

						if (pos < dataLength) {
							chunkLen = data.charAt(pos);
							break;
						}

						strings = parts;
						break outer;
				}

				key = 77;
				pos += 1;
				chunk = data.substring(pos, pos + chunkLen);
				mode = 0;
			}
		}
	}

	public ParameterBinder(FormatSettings localeFormat) {
		this.connection = localeFormat;
	}

	/**
	 * Maps a column's DataType2 to an empty container: STRING to StringList, DOUBLE to
	 * DoubleVector, LONG to LongArrayList and DATE to DateList; any other type, including null,
	 * throws UnsupportedOperationException.
	 */
	protected IndexedValue createConverter(DataType2 type) {
		if (type == DataType2.STRING) {
			return new StringList();
		}
		if (type == DataType2.DOUBLE) {
			return new DoubleVector();
		}
		if (type == DataType2.LONG) {
			return new LongArrayList();
		}
		if (type == DataType2.DATE) {
			return new DateList();
		}

		throw new UnsupportedOperationException();
	}

	@Override
	public void setRows(List<T> rows) {
		// Each row's getConnection value gives the column type; an unsupported type aborts setRows
		// after values has been replaced but before query and rows are.
		this.values = new Object[rows.size()];
		String marker = getSessionKey();

		for (int i = 0; i < rows.size(); i++) {
			this.values[i] = createConverter(rows.get(i).getConnection());

			if (marker == null) {
				Bean.setDefaults(new String[3]);
				break;
			}
		}

		this.columnNames = new String[rows.size()];

		for (int i = 0; i < rows.size(); i++) {
			this.columnNames[i] = rows.get(i).getName();

			if (marker == null) {
				break;
			}
		}

		// The table gets its own copy of the array but the same container objects.
		Object[] copy = this.values.clone();
		this.query = new DataTable(this.columnNames, copy, null, connection);
		this.query.unbind();
		this.rows = rows;
	}

	@Override
	public void bindRow(List row) throws Exception {
		// Cell i goes to container i, so a row needs at least as many cells as there are columns,
		// and extra cells are ignored. Example: the row ["a", 2.5] over a STRING column and a
		// DOUBLE column appends "a" and 2.5.
		Errors.resetContext();
		String marker = getSessionKey();

		for (int i = 0; i < this.values.length; i++) {
			bindValue(this.values[i], row.get(i));

			if (marker == null) {
				break;
			}
		}

		if (Bean.getRegistryInstance() == null) {
			setSessionKey("");
		}
	}

	@Override
	public void bindRows(List<? extends List> rows) {
		String marker = getSessionKey();

		// A null list is ignored. Values are appended column by column, first cell of every row
		// and then second cell of every row, so each container still receives rows in list order.
		if (rows == null) {
			return;
		}

		for (int i = 0; i < this.values.length; i++) {
			for (List row : rows) {
				bindValue(this.values[i], row.get(i));

				if (marker == null) {
					return;
				}
			}
		}
	}

	private void bindValue(Object target, Object candidate) {
		String marker = getSessionKey();

		// A null cell marks the container with setIndex(1) instead of adding a value.
		if (candidate == null) {
			((IndexedValue) target).setIndex(1);

			if (marker != null) {
				return;
			}
		}

		// Each branch returns once its container has taken the value, while the session key is
		// non-null; a non-String cell here throws ClassCastException.
		if (target instanceof StringList) {
			((StringList) target).add((String) candidate);

			if (marker != null) {
				return;
			}
		}

		// Any Number is accepted; for example, an Integer 7 is stored as 7.0.
		if (target instanceof DoubleVector) {
			((DoubleVector) target).add(((Number) candidate).doubleValue());

			if (marker != null) {
				return;
			}
		}

		// longValue truncates, so 2.9 is stored as 2.
		if (target instanceof LongArrayList) {
			((LongArrayList) target).add(((Number) candidate).longValue());

			if (marker != null) {
				return;
			}
		}

		if (target instanceof DateList) {
			// Date columns accept a Long, read as epoch milliseconds, or a Date; an Integer or a
			// String falls through to the exception, which names both classes.
			if (candidate instanceof Long) {
				((DateList) target).add(new Date(((Number) candidate).longValue()));

				if (marker != null) {
					return;
				}
			}

			if (candidate instanceof Date) {
				((DateList) target).add((Date) candidate);

				if (marker != null) {
					return;
				}
			}

			Class type = target.getClass();
			Class candidateType = candidate.getClass();
			throw new IllegalStateException(strings[3] + type + strings[1] + candidateType);
		}

		// Reached for a container of any other class.
		Class type = target.getClass();
		Class candidateType = candidate.getClass();
		throw new IllegalStateException(strings[2] + type + strings[0] + candidateType);
	}

	@Override
	public long getVersion() {
		// Zero before setRows or after clear.
		return query != null ? query.getRowCount() : 0;
	}

	@Override
	public void close() {
		// Does nothing before setRows; otherwise it replaces the table with one built directly on
		// the values array, whose containers hold any bound data.
		if (values == null) {
			return;
		}

		query = new DataTable(columnNames, values, null, connection);
		query.unbind();
	}

	@Override
	public void clear() {
		// Containers and rows are kept, so close can build the table again.
		query = null;
	}

	public DataTable getQuery() {
		return query;
	}

	public List<T> getRows() {
		// Never returns null; an empty list is returned before setRows.
		return rows == null ? Collections.emptyList() : rows;
	}

	public static void setSessionKey(String key) {
		sessionKey = key;
	}

	public static String getSessionKey() {
		return sessionKey;
	}
}
