package com.quarelia;

import com.quarelia.util.BinaryWritable;

/**
 * Stand-in for the store of the installed licences, by key id. It is not rebuilt: it keeps no licence, so a
 * lookup finds none and a parsed licence is not installed; the program stays unlicensed and no check passes
 * through it.
 */
public final class LicenseStore {

	private LicenseStore() {
	}

	/** The installed licence of the key id: none, the stand-in keeps no licence. */
	public static BinaryWritable load(final int keyId) {
		return null;
	}

	/** Installs a parsed licence: the stand-in keeps none. */
	public static void load(final LicenseData license) {
	}
}
