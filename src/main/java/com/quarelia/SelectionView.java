package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The view of a closed subset selection ({@link SelectionModel#createView}): the bounds that its items take.
 */
public class SelectionView extends Bounds {

	public SelectionView(double bottom, double left, double right, double top) {
		super(bottom, left, right, top);
	}

	/** The items of the closed selection, in their order. */
	private final List<IndexedItem> items = new ArrayList<IndexedItem>();

	/** The view of the given items of the selection, taking the given bounds. */
	public SelectionView(double bottom, double left, double right, double top, List<? extends IndexedItem> items) {
		this(bottom, left, right, top);
		this.items.addAll(items);
	}

	/** The number of items of the selection. */
	public int getItemCount() {
		return items.size();
	}

	/** The item of the selection at the index. */
	public IndexedItem getItem(int index) {
		return items.get(index);
	}

	/** All the items of the selection. */
	public List<IndexedItem> getAllItems() {
		return Collections.unmodifiableList(items);
	}

	/** The item whose value is the given one, or null where no item has it. */
	public IndexedItem findByValue(Object value) {
		for (IndexedItem item : items) {
			if (Objects.equals(item.getValue(), value)) {
				return item;
			}
		}
		return null;
	}
}
