package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items that tells its listeners each time it is set anew; a listener added hears the items as they
 * stand at once.
 */
public class ObservableItems<T> {

	private final List<T> items = new ArrayList<T>();

	private final List<ListUpdateListener<T>> listeners = new ArrayList<ListUpdateListener<T>>();

	public List<T> getItems() {
		return new ArrayList<T>(this.items);
	}

	/** Sets the items and hands them to every listener. */
	public void setItems(List<T> newItems) {
		this.items.clear();
		this.items.addAll(newItems);
		for (ListUpdateListener<T> listener : new ArrayList<ListUpdateListener<T>>(this.listeners)) {
			listener.onUpdate(getItems(), true);
		}
	}

	/** Adds the listener and hands it the current items. */
	public void addListener(ListUpdateListener<T> listener) {
		this.listeners.add(listener);
		listener.onUpdate(getItems(), false);
	}
}
