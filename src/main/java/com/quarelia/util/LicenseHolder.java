package com.quarelia.util;

/**
 * A licence that was loaded and checked, as the licence checks ask it.
 */
public interface LicenseHolder {

	/** Whether the licence is in force: read correctly, and not expired. */
	boolean isValid();

	/** Whether the licence grants access to the product. */
	boolean hasAccess();

	/** Whether the licence grants access to all of the product. */
	boolean hasFullAccess();

	/** The key of the licence, which the updater is started for. */
	String getInfo();
}
