package com.quarelia;

/**
 * An item kind that the item registry knows: its key and its label.
 */
public class ItemDefinition {

	public final String key;
	public final String label;

	public ItemDefinition(String key, String label) {
		this.key = key;
		this.label = label;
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
