package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ApiMetaProvider;

import java.util.ArrayList;
import java.util.List;

/** The bean managers that BeanManagerTask serves, found by their label. */
public final class ItemRegistry {

	private static final List<ApiMetaProvider> items = new ArrayList<ApiMetaProvider>();

	private ItemRegistry() {
	}

	public static void register(ApiMetaProvider item) {
		items.add(item);
	}

	public static List<ApiMetaProvider> getItems() {
		return items;
	}

	/** The manager with the given label, or null. */
	public static ApiMetaProvider findByName(String name) {
		for (ApiMetaProvider item : items) {
			if (item.getLabel().equals(name)) {
				return item;
			}
		}
		return null;
	}
}
