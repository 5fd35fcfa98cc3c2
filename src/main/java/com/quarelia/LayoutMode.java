package com.quarelia;

import com.quarelia.util.SortableName;

public enum LayoutMode {
	DEVICE_WIDTH,
	FIXED_COLUMN;

	/** The name under which the mode is stored in the view settings. */
	public final SortableName storedName = new SortableName(name());

	/** The mode stored under the given name (ignoring case), or null where the name is none of them. */
	public static LayoutMode fromValue(String value) {
		for (LayoutMode mode : values()) {
			if (mode.storedName.getName().equalsIgnoreCase(value)) {
				return mode;
			}
		}
		return null;
	}
}
