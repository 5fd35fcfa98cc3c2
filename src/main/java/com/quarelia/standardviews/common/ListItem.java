package com.quarelia.standardviews.common;

import com.quarelia.ListItems;

/**
 * An entry of the lists that the views offer, by the value that a setting stores for it. The default item is the
 * link target that opens the clicked item's details (ListItems.DEFAULT_ITEM, which ClickBehaviourOptions shows for a
 * click setting without a target); ResolveStringFilter maps a stored name of it to its value.
 */
class ListItem {

	static final ListItem defaultItem = new ListItem(ListItems.DEFAULT_ITEM.getText());

	/** The value that a setting stores for this entry. */
	final String value;

	ListItem(String value) {
		this.value = value;
	}
}
