package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.ViewKey;

/** What views ask of their table as they attach to it (HtmlDetailsView). */
public final class ComponentHelper {

	private ComponentHelper() {
	}

	/**
	 * Whether a view can add an item to the table under the key: a table and a key are given and, where editable is
	 * asked for, the table takes values.
	 */
	public static boolean canInsertItem(DataTable2 table, ViewKey key, boolean editable) {
		return table != null && key != null && (!editable || table.isEditable());
	}
}
