package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.Bean;

/**
 * A saved list's entry as it is stored: the item and the group it is listed under ({@link ItemEntry}).
 */
public class ItemEntryClassHolder extends Bean<ItemEntryClassHolder> {

	public String group;
	public Item item;

	public ItemEntryClassHolder() {
	}
}
