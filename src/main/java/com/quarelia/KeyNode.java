package com.quarelia;

/**
 * The key under which a column's accessor ({@link Accessor}) keeps one of its values; two keys of the same name are
 * the same key, so that the values of the tables that are combined meet under it.
 */
public final class KeyNode {

	private final String name;

	public KeyNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof KeyNode && java.util.Objects.equals(name, ((KeyNode) o).name);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
