package com.quarelia.entity;

/**
 * Where a branding resource comes from: the default branding, the branding bundled with the product, or a
 * folder's own.
 */
public enum BrandingLocationType {
	DEFAULT,
	QUARELIA_BUNDLED,
	FOLDER;

	private static String[] flags;

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}
}
