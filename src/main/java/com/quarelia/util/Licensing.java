package com.quarelia.util;

import com.quarelia.LicenceFeatures;
import com.quarelia.LicenceManager;

/**
 * The util-side way to the features of the licence in use, as LicenceManager reads them.
 * Without a loaded licence the features are those of the free edition, with every capability off.
 */
public final class Licensing {

	private Licensing() {
	}

	/** The features of the licence in use. */
	public static LicenceFeatures getFeatures() {
		return LicenceManager.getLicence();
	}
}
