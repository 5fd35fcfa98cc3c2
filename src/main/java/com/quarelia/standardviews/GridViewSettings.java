package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.ItemKey;
import com.quarelia.StringPreference;

/**
 * The settings of a grid view that travel with it into the popup of one of its cells (AnimatedPopup): its column
 * setting and its sort setting, read from the view and written for the popup's table under the item's key.
 */
public final class GridViewSettings {

	public static final Setting COLUMN_SETTING = new Setting("gridViewSettings.columnSetting");

	public static final Setting SORT_SETTING = new Setting("gridViewSettings.sortSetting");

	private GridViewSettings() {
	}

	/** A text setting of the grid view. */
	public static class Setting extends StringPreference {

		public Setting(String name) {
			super(name, null);
		}

		/** The value that the view holds itself, or null. */
		public Object read(Object view) {
			return peek(view);
		}

		/** Stores the value for the key of the table. */
		public void write(DataTable2 table, ItemKey key, String value) {
			putValue(table, key, value);
		}
	}
}
