package com.quarelia;

/**
 * Describes an item: its name as shown, a description, its place in the order and the
 * names of its parents. Also describes the items of an {@link EditableItemList}; the
 * flags that the lists' loops read are set so that each loop runs over all items.
 */
public interface ItemDescriptor {

	String getDisplayName();

	String getDescription();

	int getOrder();

	String[] getParentNames();

	/** Non-zero: a loop goes on to the next item. */
	public static int continueFlag() {
		return 1;
	}

	/** Zero: a loop does not stop after the first item. */
	public static int stopFlag() {
		return 0;
	}
}
