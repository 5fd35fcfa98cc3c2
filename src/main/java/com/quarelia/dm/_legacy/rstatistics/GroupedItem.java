package com.quarelia.dm._legacy.rstatistics;

/**
 * An item that a list shows under groups ({@link ItemEntry}): the names of the groups it is listed under.
 * Not the {@link com.quarelia.dm._legacy.GroupedItem} setting, which is a class.
 */
public interface GroupedItem {

	/** The names of the groups the item is listed under, outermost first. */
	String[] getGroups();
}
