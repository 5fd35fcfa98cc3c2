package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;

import java.util.BitSet;

/**
 * A data cell of a {@link CrossTabView} (its "circle" cells, beside the header cells {@link LazyNamedValue} and
 * the difference cells {@link DualAxisTable}): the value of the cell's column and row, the number of records
 * that it is computed from, and which records those are.
 */
public class ChartDefaults extends GridCell {

	private Object value;

	private int count;

	private final BitSet records = new BitSet();

	public ChartDefaults(final CrossTabView source, final int column, final int row) {
		super(source, column, row);
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String getText() {
		return value == null ? null : String.valueOf(value);
	}

	public void setValue(final Object value) {
		this.value = value;
	}

	/** The number of records that the cell's value is computed from. */
	public int getCount() {
		return count;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	/** Adds the record with index {@code record} to the cell's records. */
	public void addRecord(final int record) {
		records.set(record);
		count = records.cardinality();
	}

	/** True where the record with index {@code record} is one of the cell's. */
	public boolean contains(final int record) {
		return record >= 0 && records.get(record);
	}

	/** True where the record with index {@code record} is one of the cell's (see {@link #contains(int)}). */
	public boolean getCell(final int record) {
		return contains(record);
	}

	/**
	 * True where the cell has no value to show. A data cell's value is the same whichever way the table is
	 * turned ({@code reversed}); the difference cells' is not ({@link DualAxisTable#matches(boolean)}).
	 */
	public boolean matches(final boolean reversed) {
		return getValue() == null;
	}

	/** The selection of the cell's records: its selection tree as the table's theme gives it ({@link #getRenderer()}). */
	public AbstractCachedBitSet getFilter() {
		return getRenderer();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
