package com.quarelia;

/**
 * The key under which a column's accessor ({@link Accessor}) keeps one of its values: an {@link ElementKey}, the
 * value's name, so that the values of the tables that are combined meet under it.
 */
public final class KeyNode extends ElementKey {

	public KeyNode(String name) {
		super(name);
	}
}
