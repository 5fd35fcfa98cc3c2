package com.quarelia.util;

import com.quarelia.EditionInfo;
import com.quarelia.Licence;

/**
 * The licence state of this installation as the licence options of the server read it (LicenceActivationOptions): the
 * edition checks of {@link EditionInfo} and the licence that {@link LicenseState} holds active. It grants nothing.
 */
public final class LicenceState {

	private LicenceState() {
	}

	/** Whether the installation runs as the free edition (see {@link EditionInfo#isFreeEdition()}). */
	public static boolean isFreeEdition() {
		return EditionInfo.isFreeEdition();
	}

	/** Whether a licence is in use that has not been activated; false while none is in use. */
	public static boolean isUsingNonActivatedLicence() {
		final Licence licence = LicenseState.activeLicense;
		return licence != null && !licence.isActive();
	}
}
