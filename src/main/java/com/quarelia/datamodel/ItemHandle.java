package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The handle of an item that an {@link ItemView} has added (addItem, addItemAt): where the item starts among the
 * view's messages, and the tool actions that a query for it has called.
 */
public class ItemHandle {

	private int startIndex;

	private final List<Item2> actions = new ArrayList<>();

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public List<Item2> getActions() {
		return actions;
	}
}
