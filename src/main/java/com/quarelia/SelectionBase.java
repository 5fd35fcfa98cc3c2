package com.quarelia;

import java.util.BitSet;

/**
 * An abstract base class for nodes registered with the dataset.
 */
public abstract class SelectionBase {

	public final WorkspaceManager dataset;

	public final DataTable2 column;

	public SelectionBase(	final WorkspaceManager canonicalizer,
									final DataTable2 resource,
									final int refPath) {
		this.dataset = canonicalizer;
		this.column = resource;
		this.index = refPath;
		canonicalizer.registerModule(this);
	}

	abstract boolean containsRow(final int rowIndex);

	/**
	 * Hook for a change event; does nothing by default.
	 */
	protected void initFilter(final ChangeEvent2 rowRemap) {

	}

	/**
	 * @param filter
	 *            the {@link BitSetSelection} whose intersection is required
	 * @return by default the size of the filter's column
	 */
	public int countIntersection(final BitSetSelection filter) {
		return filter.column.size();
	}

	/**
	 * @return by default the size of the input
	 */
	public int count(final DataTable2 input) {
		return input.size();
	}

	/**
	 * @return true if this node contains the given index of the resource
	 */
	public abstract boolean containsIndex(final DataTable2 resource,
																				final int integer);

	public final int index;

	/** Drops the rows that the selection holds; the base holds none of its own. */
	public void clear() {
	}

	public int getIndex() {
		return index;
	}

	final BitSet singleton(final int row) {
		if (row<0)
			return new BitSet(0);
		final BitSet result = new BitSet(row+1);
		result.set(row);
		return result;
	}

	final BitSet fromIndexes(final int[] values) {
		final String[] tempArray = WorkspaceManager.getStringTable();
		if (values==null || values.length==0)
			return new BitSet(0);
		final BitSet bits = new BitSet();
		for (final int value : values) {
			bits.set(value);
			if (tempArray==null)
				break;
		}
		return bits;
	}

	final BitSet getRowsForValue(final DataTable2 resource,
																	final int value) {
		if (resource.isIndexed()) {
			BitSet tempBits = dataset.getContext().lookup.getRowsForValue(resource, value);
			if (tempBits==null)
				tempBits = new BitSet(0);
			return tempBits;
		} else
			return singleton(resource.rowOf(value));
	}

	final BitSet filterRows(final DataTable2 input,
																final BitSet initialBits) {
		if (input.isIndexed()) {
			return dataset.getContext().lookup.filterRows(input, initialBits);
		} else
			return this.dataset.getContext().lookup.filterRowsScan(input, initialBits);
	}

	final BitSet allRows(final DataTable2 input) {
		final BitSet resultBitSet = new BitSet(input.size());
		resultBitSet.set(0, input.size());
		return dataset.getContext().lookup.filterRows(input, resultBitSet);
	}

	static {
		if (getCache()!=null)
			setCache(new int[2]);
	}

	public static void setCache(final int[] cache) {
		SelectionBase.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}

	private static int[] cache;

}
