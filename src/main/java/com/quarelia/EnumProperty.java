/*
 * Stores an enum setting as the name of its constant and turns stored values back into constants
 * of the given enum class. Writes go through setValue, reads go through readValue and a
 * case-insensitive name match, and createEnumBinding builds an active selector bound to a table
 * key.
 */
package com.quarelia;

import com.quarelia.dm._legacy.LegacyFlags;
import com.quarelia.util.ValueUtils;
import java.util.List;

public class EnumProperty<E extends Enum & DisplayItem> extends Property<String> {

	private Class<E> enumType;
	
	public EnumProperty(String name, String key, E defaultValue, Class<E> type) {
		// The default is kept as the constant's name, so a null default stays null.
		super(name, key, 19, defaultValue == null ? null : defaultValue.name());
		this.enumType = type;
	}

	public void writeEnum(DataTable2 dt, E value) {
		String nameOrNull = null;
		if (value != null)
			nameOrNull = value.name();
		// A null value stores null in place of a name.
		setValue(dt, nameOrNull);
	}

	/**
	 * Reads the table's default value and parses it, so the result follows the parseEnum rules.
	 */
	public E readEnum(DataTable2 dt) {
		DefaultValue v = dt.getDefaultValue();
		return parseEnum(v);
	}

	/** The constant that the value names, as {@link #parseEnum(DefaultValue)}. */
	public E resolve(DefaultValue v) {
		return parseEnum(v);
	}

	public E parseEnum(DefaultValue v) {
		boolean scanAll = LegacyFlags.isActive();
		Object val = readValue(v);
		// A value that is already an enum constant is returned unchanged, without a name lookup.
		if (val instanceof Enum)
			return (E) val;

		String stringValue = (String) val;
		E[] values = enumType.getEnumConstants();
		for (E item : values) {
			// Names are compared ignoring case, so a stored "red" finds a constant RED.
			if (ValueUtils.equalIgnoreCase(item.name(), stringValue))
				return item;
			if (!scanAll)
				break;
		}
		// Null when no constant is matched.
		return null;
	}

	public static <E extends Enum & DisplayItem> BaseSelector createEnumBinding(DataTable2 dt,
			Key2 dataKey, Object owner, Object id, List items,
			Property<E> itemProperty) {
		BaseSelector result = new EnumSelector(owner,
				items, true, dt, dataKey, itemProperty);
		// The selector is made active and given its id before the caller gets it.
		result.setActive(true);
		result.setId(id);
		return result;
	}	
}
