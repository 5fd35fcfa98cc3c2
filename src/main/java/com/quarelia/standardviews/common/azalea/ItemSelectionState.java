package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataTable2;
import com.quarelia.PositionInfo;
import com.quarelia.util.IntSet;
import com.quarelia.util.ViewKeys;

/**
 * Position state holding a root item and a cache of item selections.
 */
public final class ItemSelectionState extends PositionInfo {

	/** root item, created from the positions when none is given */
	public Attribute2 rootItem;

	/** cache of item selections per selection context (the factories name it viewCache) */
	public final ViewKeys<SelectionContext, ItemSelection> cache;
	public final ViewKeys<SelectionContext, ItemSelection> viewCache;

	/** the positions of the state (its selection) */
	public final IntSet selection;
	/** the same positions, as the chart's nodes read them (all items of the chart) */
	public final IntSet allItems;

	/** the root item as the state was made, the items taken when nothing is chosen */
	public final Attribute2 defaultAttr;

	public ItemSelectionState(final DataTable2 targetDataTable, final IntSet positions, final Attribute2 rootItem, final ViewKeys<SelectionContext, ItemSelection> cache) {

		super(targetDataTable, positions);

		Attribute2 root = rootItem;			
		if (root == null) {
			root = Attribute2.create(positions);
		}

		ViewKeys<SelectionContext, ItemSelection> c = cache;
		if (c == null) {
			c = new ViewKeys<SelectionContext, ItemSelection>();
		}

		this.rootItem = root;
		this.defaultAttr = root;
		this.cache = c;
		this.viewCache = c;
		this.selection = positions;
		this.allItems = positions;

	}
}
