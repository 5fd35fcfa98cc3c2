package com.quarelia.util;

/**
 * Optionally-qualified name.
 * Supports a primary name and optional secondary and tertiary qualifiers. 
 */
public abstract class ThreePartName {

	public abstract String getPrimary();

	public abstract String getSecondary();

	public abstract String getTertiary();

	/**
	 * Answers the name itself, without its qualifiers: the primary name.
	 */
	public String getName() {
		return getPrimary();
	}
}
