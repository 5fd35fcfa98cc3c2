package com.quarelia.util;

import com.quarelia.Licence;
import com.quarelia.LicenceFeatures;
import com.quarelia.LicenceManager;

/**
 * The licence state of this installation, as the edition checks read it: the features of the licence in use, and
 * the licence that is active. Nothing here grants anything: without a licence read and accepted, the features are
 * those of the free edition and no licence is active.
 */
public final class LicenseState {

	/** The licence that is active, or null while none has been read and accepted. */
	public static Licence activeLicense;

	private LicenseState() {
	}

	/** The features of the licence in use (see {@link LicenceManager#getLicence()}). */
	public static LicenceFeatures getInstance() {
		return LicenceManager.getLicence();
	}
}
