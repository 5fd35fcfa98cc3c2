package com.quarelia;

import java.util.Locale;

/**
 * How a product is billed: by licence or by metered use.
 */
public enum UsageType {
	LICENSED,
	METERED;

	private static int flags;

	public static int getFlags() {
		return flags;
	}

	/** The usage type of the given name, whatever its case; null for an unknown name. */
	public static UsageType fromName(String name) {
		if (name == null)
			return null;
		try {
			return valueOf(name.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
