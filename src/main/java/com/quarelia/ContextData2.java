package com.quarelia;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

/**
 * The values of one subset argument of a combining function (ResultCombiner): a column of a table at the rows that
 * the subset holds.
 */
public class ContextData2 {

	private final DataTable2 table;
	private final int column;
	private final int[] rows;

	public ContextData2(DataTable2 table, int column, int[] rows) {
		this.table = table;
		this.column = column;
		this.rows = rows;
	}

	/** The rows that the values stand for. */
	public int[] getType() {
		return rows;
	}

	/** The table whose rows the values stand for. */
	public DataTable2 getTable() {
		return table;
	}

	/** The column of the table that holds the values. */
	public int getColumn() {
		return column;
	}

	/** The value at the row of the table. */
	public Object getValue(int row) {
		return table.getValue(column, row);
	}

	/**
	 * The rows of these values whose value equals one that the other values hold at one of the given rows (a missing
	 * value matches none); null where the two columns hold values of kinds that cannot be compared.
	 */
	public IntSet combine(ContextData2 other, IntSet otherRows) {
		final Class<?> type = table.getColumnType(column);
		final Class<?> otherType = other.table.getColumnType(other.column);
		if (type != null && otherType != null && type != otherType
				&& !(Number.class.isAssignableFrom(type) && Number.class.isAssignableFrom(otherType))) {
			return null;
		}
		final Set<Object> wanted = new HashSet<Object>();
		for (int row : otherRows) {
			final Object value = other.getValue(row);
			if (value != null) {
				wanted.add(comparable(value));
			}
		}
		final BitSet matches = new BitSet();
		for (int row : rows) {
			final Object value = getValue(row);
			if (value != null && wanted.contains(comparable(value))) {
				matches.set(row);
			}
		}
		return IntSets.ofBitSetCopy(matches);
	}

	/** The value as it is compared: a number by its decimal value, so that whole and decimal numbers meet. */
	private static Object comparable(Object value) {
		return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : value;
	}
}
