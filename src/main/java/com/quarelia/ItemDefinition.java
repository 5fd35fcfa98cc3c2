package com.quarelia;

/**
 * An item kind that the item registry knows: its key, its label and the settings key named by it. It is
 * the root key of its items' type ({@link Container2}), named by its key, so that the provider registry
 * lists it beside the view types.
 */
public class ItemDefinition extends Container2 {

	/**
	 * The key of this kind of item: its settings key (a {@link Key2}, as the settings readers take it), which
	 * also compares with the kind's name (see {@link ItemKey#equalsIgnoreCase(String)}); null while the item has no key.
	 */
	public final ItemKey key;
	public final String label;

	/** The key under which the settings of this kind of item are kept; null while the item has no key. */
	public final ItemKey defaultKey;

	/**
	 * The settings key of this kind under the names its readers give it: the key of its mode setting, of its filter,
	 * value, state and theme settings, of the data kept for it and of its stored sizes. All are {@link #defaultKey};
	 * the setting that is read tells them apart.
	 */
	public final ItemKey ITEM_F, filter, value, stateKey, theme, dataKey, storageKey;

	/** The settings key under which a cell popup's grid settings are written into its table: {@link #defaultKey}. */
	public final ItemKey guid;

	/** The key that the table of this kind's variables is kept under in a table's settings (DataTableBuilder): named as {@link #key}. */
	public final TagKey tagKey;

	/** The item type that this kind registers: the one named by its key, or null where no item type has that name. */
	public final ItemType itemType;

	public ItemDefinition(String key, String label) {
		// Container2 takes no null type name: a kind without a key is named by the empty name.
		super(key == null ? "" : key);
		this.key = key == null ? null : new ItemKey(key);
		this.label = label;
		this.defaultKey = this.key;
		this.ITEM_F = defaultKey;
		this.filter = defaultKey;
		this.value = defaultKey;
		this.stateKey = defaultKey;
		this.theme = defaultKey;
		this.dataKey = defaultKey;
		this.storageKey = defaultKey;
		this.guid = defaultKey;
		this.tagKey = key == null ? null : new TagKey(key);
		this.itemType = typeNamed(key);
	}

	/** The item type whose name is the given one, ignoring case; null for none. */
	private static ItemType typeNamed(String name) {
		if (name == null) {
			return null;
		}
		for (ItemType type : ItemType.values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ItemDefinition)) {
			return false;
		}
		final ItemKey other = ((ItemDefinition) obj).key;
		return key == null ? other == null : other != null && key.equalsIgnoreCase(other.name);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.name.toLowerCase(java.util.Locale.ROOT).hashCode();
	}

	@Override
	public String toString() {
		return label == null ? (key == null ? null : key.name) : label;
	}
}
