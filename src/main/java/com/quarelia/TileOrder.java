package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The order in which tiles fill a grid.
 */
public enum TileOrder {
	ACROSS_THEN_DOWN,
	DOWN_THEN_ACROSS;

	/** The name under which the order is stored in the view settings (shown, localized, on its radio button). */
	public final SortableName storedName = new SortableName(name());

	/** The order stored under the given name (ignoring case), or null where the name is none of them. */
	public static TileOrder fromValue(String value) {
		for (TileOrder order : values()) {
			if (order.storedName.getText().equalsIgnoreCase(value)) {
				return order;
			}
		}
		return null;
	}
}
