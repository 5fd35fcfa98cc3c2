/*
 * Bundles a fixed set of named items with an enabled flag and an ItemPolicy, and replaces null
 * items or a null policy with an empty array or ItemPolicy.ALL.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.List;

import com.quarelia.util.SortableName;

public final class ItemOptions {
	
	public final SortableName[] items;
	public final List<SortableName> itemList;
	public final SortableName first;
	public final ItemPolicy policy;
	public final boolean enabled;
	
	public ItemOptions(boolean enabled, ItemPolicy policy, SortableName... items) {
		if (items == null)
			items= new SortableName[0];
		this.items= items;
		// Arrays.asList returns a fixed-size list backed by the same array, so items and itemList
		// show the same entries.
		this.itemList= Arrays.asList(items);
		if (policy == null)
			policy= ItemPolicy.ALL;
		this.policy= policy;
		// first is null when no items are given.
		if (items.length >= 1)
			this.first= items[0];
		else
			this.first= null;
		this.enabled= enabled;
	}

	/** The menu option of these options: it is offered where they are enabled. */
	public MenuOption getMenuOption() {
		MenuOption option= new MenuOption();
		option.setEnabled(enabled);
		return option;
	}
}
