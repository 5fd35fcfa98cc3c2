package com.quarelia.pub;

/**
 * An item that belongs to a named group of items.
 */
public interface Grouped {

	String getGroupName();

	String getGroupKey();
}
