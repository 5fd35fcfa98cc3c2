package com.quarelia;

/**
 * An item kind that the item registry knows: its key, its label and the settings key named by it.
 */
public class ItemDefinition {

	public final String key;
	public final String label;

	/** The key under which the settings of this kind of item are kept; null while the item has no key. */
	public final ItemKey defaultKey;

	public ItemDefinition(String key, String label) {
		this.key = key;
		this.label = label;
		this.defaultKey = key == null ? null : new ItemKey(key);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ItemDefinition)) {
			return false;
		}
		final String other = ((ItemDefinition) obj).key;
		return key == null ? other == null : key.equalsIgnoreCase(other);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.toLowerCase(java.util.Locale.ROOT).hashCode();
	}

	@Override
	public String toString() {
		return label == null ? key : label;
	}
}
