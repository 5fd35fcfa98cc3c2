package com.quarelia.util;

import com.quarelia.LicenceManager;

/**
 * What the licence-limit messages say of the licence in use.
 */
public final class LicenceInfo {

	private LicenceInfo() {
	}

	/**
	 * The note that ends a licence-limit message: whom the licence in use is registered to, else why none is in force.
	 */
	public static String getLimitNote() {
		final String summary = LicenceManager.getLicenceSummary();
		return summary == null ? "" : summary;
	}
}
