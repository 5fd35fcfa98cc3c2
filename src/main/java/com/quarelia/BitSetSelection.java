/*
 * Abstract row selection held as a BitSet, with subclasses supplying the bits, the index set, the
 * selection model and how new bits are applied. Emptiness checks read the size of the bound
 * column. Counts, intersections and membership tests work on getBits() and reach other tables
 * through the lookup of dataset.getContext(). Change handlers attach to that column and are not
 * stored here. Comparisons between selections reject another dataset, and several operations
 * short-cut on an empty column or a shared one.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import java.util.BitSet;

public abstract class BitSetSelection extends SelectionBase {

	/** The handlers that hear this selection change: they are bound to its column, which fires when the bits change. */
	public final Listeners listeners = new Listeners();

	BitSetSelection(final WorkspaceManager canonicalizer, final AbstractModelWrapper resource, final int refPath) {
		super(canonicalizer, resource, refPath);
	}

	/**
	 * Binds change handlers to the selection's column.
	 */
	public final class Listeners {

		public void add(final ChangeHandler handler) {
			column.attach(handler);
		}

		public void remove(final ChangeHandler handler) {
			column.detach(handler);
		}

		/**
		 * Aliases of add and remove, which attach to and detach from the column directly.
		 */
		public void addListener(final ChangeHandler handler) {
			add(handler);
		}

		public void removeListener(final ChangeHandler handler) {
			remove(handler);
		}
	}

	public final boolean isEmpty() {
		return column.size()==0;
	}

	public final boolean isNotEmpty() {
		return 0 != column.size();
	}

	/**
	 * Compares only how many entries the column holds against the lookup size, not which rows they
	 * are.
	 */
	public boolean isFull() {
		return column.size()==this.dataset.getContext().lookup.size();
	}

	/**
	 * Checks the bits themselves: for a lookup of size 4, bits {0,1,2,3} give nextClearBit 4, so
	 * true, while a gap at 2 gives 2, so false.
	 */
	public boolean isComplete() {
		final BitSet bits = getBits();
		final int next = bits.nextClearBit(0);
		return next<0 || next>=dataset.getContext().lookup.size();
	}

	public abstract BitSet getBits();

	public abstract BitSet getIndexes();

	/** The rows that the selection holds (its indexes), counted on demand. */
	public class Rows {

		/** The number of rows that the selection holds. */
		public int count() {
			return getIndexes().cardinality();
		}
	}

	public BitSet selectFrom(final DataTable2 input) {
		if (column.size()==0 || input.size()==0)
			return new BitSet(0);
		return input.selectRows(this.dataset.getContext().lookup, getBits());
	}

	public BitSet intersectWith(final DataTable2 table) {
		final String[] tempArray = WorkspaceManager.getStringTable();
		if (column.size()==0 || table.size()==0)
			return new BitSet(0);
		// A table governed by the context itself gets these bits back as they are; otherwise the
		// other selection's bits, or every row of the table, are narrowed by AND with these bits.
		final SelectionBase other = this.dataset.getModuleFor(table);
		if (other==dataset.getContext())
			return getBits();
		BitSet result;
		if (other instanceof BitSetSelection) {
			result = ((BitSetSelection) other).getBits();
			if (tempArray==null)
				result = allRows(table);
		} else
			result = allRows(table);
		result.and(getBits());
		return result;
	}

	@Override
	public int countIntersection(final BitSetSelection filter) {
		if (filter.dataset!=dataset)
			throw new IllegalArgumentException();
		if (column.size()==0)
			return 0;
		// Selections bound to one column are treated as identical, so the count is the column size
		// without building any bit set.
		if (column==filter.column)
			return column.size();
		final BitSet tmp = getBits();
		tmp.and(filter.getBits());
		return tmp.cardinality();
	}

	@Override
	public int count(final DataTable2 table) {
		if (column.size()==0 || table.size()==0)
			return 0;
		return intersectWith(table).cardinality();
	}

	public boolean intersects4(final BitSetSelection filter) {
		if (filter.dataset!=dataset)
			throw new IllegalArgumentException();
		if (column.size()==0)
			return false;
		if (column==filter.column)
			return true;
		return getBits().intersects(filter.getBits());
	}

	/**
	 * Applies the given bits without an {@link OrderedName}.
	 */
	final boolean applyBits(	final BitSet newValues,
																			final boolean sync) {
		return applyBitsWith(newValues, sync, null);
	}

	abstract boolean applyBitsWith(	final BitSet newValues,	final boolean rename, final OrderedName newName);

	/**
	 * Runs the current bits through the row remapping, passing the inverted flag on, and applies
	 * the result without renaming.
	 */
	void applyFilter(final ChangeEvent2 rowRemap, final boolean inverted) {
		final BitSet bs = ArrayFactory.createFiltered(rowRemap, getBits(), inverted);
		applyBitsWith(bs, false, null);
	}

	@Override
	public boolean containsIndex(final DataTable2 table, final int index) {
		if (isEmpty())
			return false;
		if (index<0)
			return false;
		// Indexed tables test the index against the selected rows when caching is on, or else ask
		// whether any row the node reports for it is held; unindexed tables map the index to a
		// single row.
		if (table.isIndexed())
			if (CachedBitSetNode.cacheEnabled)
				return selectFrom(table).get(index);
			else
				return containsAny(table.getNode().testInternal(table, index));
		else
			return containsRow(table.mapRow(index));
	}

	private boolean containsAny(final BitSet bitSet) {
		final String[] tempArray = WorkspaceManager.getStringTable();
		if (isEmpty())
			return false;
		if (bitSet==null || bitSet.isEmpty())
			return false;
		// Walks the set bits in ascending order and returns at the first row this selection holds.
		for (int match = bitSet.nextSetBit(0); match>=0; match = bitSet.nextSetBit(match+1)) {
			if (containsRow(match))
				return true;
			if (tempArray==null)
				break;
		}
		return false;
	}

	public abstract SelectionTreeNode getSelectionModel();


	private static Bean[] cache5;

	static {
		if (getCache3()!=null)
			setCache(new Bean[1]);
	}

	public static void setCache(final Bean[] cache) {
		BitSetSelection.cache5 = cache;
	}

	public static Bean[] getCache3() {
		return cache5;
	}

}
