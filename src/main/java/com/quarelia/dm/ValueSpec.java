package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.datamodel.AbstractConfigNode;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.IndexedItemList;

/**
 * A field of a value matrix: a config node ({@link AbstractConfigNode}) of this package, with the column that its
 * values are taken from, its depth in the nesting of the fields, its index in the list of items, and that list, to
 * which the items it creates are added.
 */
public abstract class ValueSpec extends AbstractConfigNode {

	protected ValueSpec(FormattedColumn column, IndexedItemList parent) {
		super(column, parent);
	}

	protected ValueSpec(FormattedColumn column, int depth, IndexedItemList parent) {
		super(column, depth, parent);
	}

	protected ValueSpec(FieldMeta owner, int depth, int index, IndexedItemList parent) {
		super(owner, depth, index, parent);
	}

	public FieldMeta getOwner() {
		return this.owner;
	}
}
