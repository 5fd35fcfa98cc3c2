package com.quarelia;

/**
 * Describes the items of an {@link EditableItemList}. The flags that the lists' loops read are set
 * so that each loop runs over all items.
 */
public class ItemDescriptor {

	private static final int CONTINUE_FLAG = 1;
	private static final int STOP_FLAG = 0;

	/** Non-zero: a loop goes on to the next item. */
	public static int continueFlag() {
		return CONTINUE_FLAG;
	}

	/** Zero: a loop does not stop after the first item. */
	public static int stopFlag() {
		return STOP_FLAG;
	}
}
