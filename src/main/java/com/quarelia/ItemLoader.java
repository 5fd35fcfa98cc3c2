package com.quarelia;

import java.util.List;

/** Fills a chooser with its items. */
public final class ItemLoader {

	private ItemLoader() {
	}

	/** Sets the items of the chooser; the first is chosen where selectFirst is set and there is one. */
	public static void populate(BaseValueItem item, List<?> items, boolean selectFirst) {
		item.setItems(items);
		if (selectFirst && items != null && !items.isEmpty()) {
			item.setSelectedValue(items.get(0));
		}
	}
}
