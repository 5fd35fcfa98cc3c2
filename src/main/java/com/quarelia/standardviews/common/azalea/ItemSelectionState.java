package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataTable2;
import com.quarelia.PositionInfo;
import com.quarelia.util.IntSet;
import com.quarelia.util.SelectionMap;

/**
 * Position state holding a root item and a cache of item selections.
 */
public final class ItemSelectionState extends PositionInfo {

	/** root item, created from the positions when none is given */
	public Attribute2 rootItem;

	/** cache of item selections per selection context */
	public final SelectionMap<SelectionContext, ItemSelection> cache;

	public ItemSelectionState(final DataTable2 targetDataTable, final IntSet positions, final Attribute2 rootItem, final SelectionMap<SelectionContext, ItemSelection> cache) {

		super(targetDataTable, positions);

		Attribute2 root = rootItem;			
		if (root == null) {
			root = Attribute2.create(positions);
		}

		SelectionMap<SelectionContext, ItemSelection> c = cache;
		if (c == null) {
			c = new SelectionMap<SelectionContext, ItemSelection>();
		}

		this.rootItem = root;
		this.cache = c;

	}
}
