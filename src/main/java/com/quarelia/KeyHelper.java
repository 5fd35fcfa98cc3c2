package com.quarelia;

import java.util.Iterator;

/**
 * The setting whose keys the item list panel lists (pub/ItemListPanel, Constants.KEY_HELPER): a node property, with
 * the keys that it is kept for, the value that a table holds for a key, and the path of a key's value.
 */
public class KeyHelper extends NodeProperty<Object> {

	public KeyHelper(String key) {
		super(key, null, 0);
	}

	/** The keys of the layout that the setting is kept for: its keys (a layout is read as a whole, FeatureFlags2Layout). */
	public Iterator<Container2> keysOf(FeatureFlags2Layout layout) {
		return iterateChildren();
	}

	/** The value that the table holds for the key, or null. */
	public Object valueOf(DataTable2 table, Key2 key) {
		return PreferenceAccessor.getValue(table, this, key);
	}

	/** The path of the key's value: the setting's node for the key. */
	public NodeRef<Object> toPath(Key2 key) {
		return wrapNode(key);
	}
}
