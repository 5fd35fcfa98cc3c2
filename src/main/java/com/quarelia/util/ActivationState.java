package com.quarelia.util;

import com.quarelia.LicenseRecord;

/**
 * Holds the activation that was loaded for this installation.
 * Stays null while no licence has been read, and then the application runs as the free edition.
 */
public final class ActivationState {

	/** The licence record that was read for this installation, or null while none is. */
	public static volatile LicenseRecord current;

	private ActivationState() {
	}
}
