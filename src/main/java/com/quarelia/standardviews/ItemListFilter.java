package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Filters a list of items by a layer's own items (see {@link AbstractItemLayer#filterItems(List)}): it keeps those
 * that are among them, or, where {@code exclude} is true, those that are not.
 */
class ItemListFilter {

	final AbstractItemLayer owner;

	final Collection items;

	final boolean exclude;

	ItemListFilter(final AbstractItemLayer owner, final Collection items, final boolean exclude) {
		this.owner = owner;
		this.items = items;
		this.exclude = exclude;
	}

	/** The items of {@code list} that pass, in their order. */
	List apply(final List list) {
		final List result = new ArrayList();
		for (final Object item : list) {
			if (items.contains(item) != exclude) {
				result.add(item);
			}
		}
		return result;
	}
}
