package com.quarelia;

/**
 * A node of a selection tree that holds no child nodes (such as {@link CacheOne}, the rows
 * kept by index).
 */
public abstract class LeafNode extends AbstractCachedBitSet {

	/**
	 * The table whose rows the leaf's indices number: the base table of the given table (the
	 * table itself where it has none).
	 */
	protected DataTable2 resolveTable(DataTable2 data) {
		final DataTable2 base = data.getBaseContext();
		return base == null ? data : base;
	}
}
