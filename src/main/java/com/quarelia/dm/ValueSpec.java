package com.quarelia.dm;

import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.IndexedItemList;

/**
 * A field of a value matrix: the column that its values are taken from, its depth in the nesting of
 * the fields, its index in the list of items, and that list, to which the items it creates are added.
 */
public abstract class ValueSpec {

	protected final FieldMeta owner;
	protected final String name;
	protected final int depth;
	protected final int index;
	protected final IndexedItemList parent;

	protected ValueSpec(FormattedColumn column, IndexedItemList parent) {
		this(column, 0, parent);
	}

	/**
	 * Creates a field whose items start at the current end of the parent list.
	 */
	protected ValueSpec(FormattedColumn column, int depth, IndexedItemList parent) {
		this(column == null ? null : column.getSpec(), depth, parent == null ? 0 : parent.size(), parent);
	}

	protected ValueSpec(FieldMeta owner, int depth, int index, IndexedItemList parent) {
		this.owner = owner;
		this.name = owner == null ? null : owner.name;
		this.depth = depth;
		this.index = index;
		this.parent = parent;
	}

	public FieldMeta getOwner() {
		return this.owner;
	}

	/** Converts a cell value to the number that stands for it in the matrix. */
	public abstract Number toNumber(Object rawValue);

	/**
	 * Adds the matrix value of a cell to the values of its row.
	 *
	 * @param values the values of the row so far
	 * @param value the cell value
	 * @param isSelectedState whether the row is selected, so that new values may be learnt from it
	 */
	public abstract FilterResult createFilter(List values, Object value, boolean isSelectedState);

	/** @return the items that this field has created. */
	public abstract List<?> getChildren();

	public abstract boolean isEnabled();
}
