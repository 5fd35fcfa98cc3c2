package com.quarelia;

import java.util.List;

/**
 * Makes the dropdown menus whose popup is the choice panel of a property (a radio choice among its values).
 */
public final class DropdownFactory {

	private DropdownFactory() {
	}

	/**
	 * The dropdown with the caption whose popup is the choice panel of the property under the key in the table,
	 * offering the given items beside the property's own and headed by the popup caption where one is given.
	 */
	public static DropdownMenu createDropdown(String caption, Property property, Key2 key, DataTable2 table, Object defaultValue, List items, String popupCaption) {
		return ChoiceGroupPanel.createPanel(key, property, table, defaultValue, items).build(caption, popupCaption);
	}
}
