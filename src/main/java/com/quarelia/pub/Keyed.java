package com.quarelia.pub;

/**
 * An item that is known by a key: the show options of a view (ShowOptions) are kept per item key.
 */
public interface Keyed {

	/** The item's key; null when the item has none. */
	String getKey();
}
