package com.quarelia;

/**
 * The key that values are kept under in a table's settings: an item key, as the drawing's key of the canvas settings
 * (ItemRegistry4.drawKey) and the key that an item definition keeps its variable table under (tagKey) are read.
 */
public class TagKey extends ItemKey {

	public TagKey(String name) {
		super(name);
	}

	@Override
	public Key2 copy() {
		return new TagKey(typeName);
	}
}
