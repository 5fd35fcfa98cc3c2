/*
 * Collects query results column by column: onFields records the column definitions and opens one
 * value list per column, then each onValues call appends one row's values to those lists. onFields
 * must run before any onValues call, because onValues reads the field count set there. result()
 * wraps the collected fields and column lists, together with the time zone and dialect given at
 * construction, in a QueryResult2.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class ColumnBuilder implements ResultHandler<QueryResult2> {

	/**
	 * Column definitions copied from the last onFields call; null until that call.
	 */
	private List<ColumnDef> fields;
	/**
	 * One list per column, at the same index as its field, each holding that column's values in
	 * row order.
	 */
	List<List<Object>> columns;
	private final TimeZone timeZone;
	private final AbstractDialect context;
	private static final String[] MESSAGES;

	// decodes the message table
	static {
		String packed = "";
		String[] decoded = new String[2];
		int count = 0;
		int length = 16;
		int start = 0;
		if (!packed.isEmpty()) while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 87;
					break;
				case 4:
					mask = 114;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 7;
					break;
				}
				chars[index] = (char) (chars[index] ^ (120 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				break;
			length = packed.charAt(start);
			start++;
		}
		MESSAGES = decoded;
	}

	/**
	 * Both arguments are required; a null dialect or time zone fails here rather than when the
	 * result is built.
	 */
	public ColumnBuilder(AbstractDialect context, TimeZone timeZone) {
		this.context = Objects.requireNonNull(context);
		this.timeZone = Objects.requireNonNull(timeZone);
	}

	@Override
	public void onFields(List<ColumnDef> results) {
		int stop = LoopControl.breakFlag();
		// The list passed in is copied, so later changes to the caller's list don't alter the
		// definitions kept here.
		this.fields = new ArrayList<>(results);
		this.columns = new ArrayList<>(fields.size());
		for (int i = 0; i < results.size(); i++) {
			List<Object> list = new ArrayList<Object>();
			columns.add(list);
			if (stop != 0)
				break;
		}
	}

	@Override
	public void onValues(List<Object> values) {
		int proceed = LoopControl.continueFlag();
		// A row whose width differs from the field count is rejected whole before any value is
		// stored, so the columns stay the same length.
		if (values.size() != fields.size())
			throw new IllegalStateException(MESSAGES[1] + fields.size() + MESSAGES[0] + values.size());

		// Value i goes to column i: with fields [a, b] and row [1, "x"], column a gains 1 and
		// column b gains "x".
		for (int i = 0; i < values.size(); i++) {
			columns.get(i).add(values.get(i));
			if (proceed == 0)
				break;
		}
	}

	@Override
	public QueryResult2 result() {
		return new QueryResult2(fields, columns, timeZone, context);
	}

}
