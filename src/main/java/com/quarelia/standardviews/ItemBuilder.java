package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Key2;

/**
 * Sets up the items of a new tile cell (StandardViewBuilder): for a search of single items each item is a tile of
 * its own ({@link TileSettings#tileFlag} on), otherwise the cell keeps the default.
 */
public final class ItemBuilder {

	private final DataTable2 table;
	private final Key2 cell;
	private final boolean singleItems;

	private ItemBuilder(DataTable2 table, Key2 cell, boolean singleItems) {
		this.table = table;
		this.cell = cell;
		this.singleItems = singleItems;
	}

	/** A builder of a tile cell whose items are single items, each shown as a tile. */
	public static ItemBuilder forItem(DataTable2 table, Key2 cell) {
		return new ItemBuilder(table, cell, true);
	}

	/** A builder of a tile cell with the default items. */
	public static ItemBuilder create(DataTable2 table, Key2 cell) {
		return new ItemBuilder(table, cell, false);
	}

	/** Writes the cell's setting to the table. */
	public void build() {
		TileSettings.tileFlag.set(table, cell, Boolean.valueOf(singleItems));
	}
}
