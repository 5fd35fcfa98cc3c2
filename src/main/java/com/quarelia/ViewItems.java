package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a secondary view ({@link ValueOwner#getItems()}) lists, by position: each item keeps the view id it got
 * when first listed (ids count up from 0 in listing order). SharedView.resolve reads an item's id to look up the
 * version of the view it holds.
 */
public class ViewItems {

	/** One listed item of a secondary view. */
	public static class Item {

		private final int viewId;

		Item(int viewId) {
			this.viewId = viewId;
		}

		public int getViewId() {
			return viewId;
		}
	}

	private final List<Item> items = new ArrayList<Item>();

	/** The item at the position, listed (with the next view id) if the view lists none there yet. */
	public synchronized Item itemAt(int index) {
		while (items.size() <= index) {
			items.add(new Item(items.size()));
		}
		return items.get(index);
	}
}
