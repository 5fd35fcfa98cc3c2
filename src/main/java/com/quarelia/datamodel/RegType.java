package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The type of a Windows registry value, named as the registry names it (REG_SZ, REG_DWORD, ...).
 */
public enum RegType {
	REG_NONE,
	REG_SZ,
	REG_EXPAND_SZ,
	REG_BINARY,
	REG_DWORD,
	REG_MULTI_SZ,
	REG_QWORD;

	private static Bean[] markers;

	/** The type of the given registry type name, such as "REG_SZ" (case ignored, blanks trimmed). */
	public static RegType parse(String name) {
		for (RegType type : values()) {
			if (type.name().equalsIgnoreCase(name == null ? null : name.trim())) {
				return type;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** The markers that {@link RegistryValue} reads and sets. */
	public static Bean[] getMarkers() {
		return markers;
	}

	public static void setMarkers(Bean[] value) {
		markers = value;
	}
}
